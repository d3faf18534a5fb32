package com.evrizo.mobile.android.firebase.secondary.model

import g9.c_2

/**
 * status is a nullable Int, so an absent value stays distinct from zero.
 */
data class AdsService(
    @c_2("status") private val status: Int? = null,
)
