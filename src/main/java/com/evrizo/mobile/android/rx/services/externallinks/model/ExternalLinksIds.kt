/*
 * Wraps a mutable list of link id strings as one value.
 */
package com.evrizo.mobile.android.rx.services.externallinks.model

data class ExternalLinksIds(val linkIds: ArrayList<String>)
