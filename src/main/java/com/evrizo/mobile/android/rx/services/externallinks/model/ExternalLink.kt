/*
 * Holds a link URL and a private, mutable id, both used in equality.
 */
package com.evrizo.mobile.android.rx.services.externallinks.model

data class ExternalLink(var url: String, private var linkId: String) {

}
