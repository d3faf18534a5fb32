/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.evrizo.mobile.android.ui.fragments;

public final class Placeholder {}
