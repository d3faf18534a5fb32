/*
 * Declares a final class that has no fields, methods or constructors of its own.
 */
package com.evrizo.mobile.android.chat.util;

public final class ChatUtil2 {}
