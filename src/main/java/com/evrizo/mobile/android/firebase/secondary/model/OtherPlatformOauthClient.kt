/*
 * Gson model that maps one OAuth client entry's client_id and client_type JSON keys; both fields
 * default to null.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class OtherPlatformOauthClient(
  @SerializedName("client_id")
  var clientId: String? = null,
  @SerializedName("client_type")
  var clientType: Int? = null
)
