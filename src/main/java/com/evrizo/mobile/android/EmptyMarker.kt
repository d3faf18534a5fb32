/*
 * Declares a marker interface with no members, so implementing it adds no behavior.
 */
package com.evrizo.mobile.android

interface EmptyMarker
