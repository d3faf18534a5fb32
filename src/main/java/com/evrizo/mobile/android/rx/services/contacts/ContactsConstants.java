/*
 * Declares an empty final class holding no constants or methods.
 */
package com.evrizo.mobile.android.rx.services.contacts;

public final class ContactsConstants {
}
