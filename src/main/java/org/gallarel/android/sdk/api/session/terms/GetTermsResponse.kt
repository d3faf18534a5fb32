/*
 * Pairs a terms response with the term URLs already accepted.
 */
package org.gallarel.android.sdk.api.session.terms

data class GetTermsResponse(
        val serverResponse: TermsResponse,
        val alreadyAcceptedTermUrls: Set<String>
)
