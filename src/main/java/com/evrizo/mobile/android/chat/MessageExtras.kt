/*
 * Bundles four nullable strings: an event id, a sender, a type and a related event id.
 */
package com.evrizo.mobile.android.chat

data class MessageExtras(val eventId: String?, val sender: String?, val type: String?, val relatesToEventId : String?)
