/*
 * Empty final class with no members or behavior.
 */
package com.evrizo.mobile.android;

public final class Placeholder {
}
