/*
 * Declares an empty final class in the contacts package with no members.
 */
package com.evrizo.mobile.android.rx.services.contacts;

public final class ContactsNamespace {
}
