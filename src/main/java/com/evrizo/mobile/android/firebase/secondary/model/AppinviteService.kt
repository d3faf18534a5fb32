package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * The default list is a new empty ArrayList for each instance, never shared.
 */
data class AppinviteService(
    @c_2("status") private val status: Int? = null,
    @c_2("other_platform_oauth_client") private val otherPlatformOauthClient: ArrayList<OtherPlatformOauthClient> = ArrayList(),
)
