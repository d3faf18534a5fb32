/*
 * Declares an abstract class with no members, so only subclasses can be instantiated.
 */
package com.evrizo.mobile.android;

public abstract class AbstractBaseHolder {
}
