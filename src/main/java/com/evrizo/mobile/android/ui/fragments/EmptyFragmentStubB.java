/*
 * Declares an empty final class with no fields or methods.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class EmptyFragmentStubB {}
