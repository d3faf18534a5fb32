/*
 * Declares an empty final class with no members of its own.
 */
package com.evrizo.mobile.android.ui.chat;

public final class ChatHelper {

}
