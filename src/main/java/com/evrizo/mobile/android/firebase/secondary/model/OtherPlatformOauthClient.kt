package com.evrizo.mobile.android.firebase.secondary.model

import json.JsonName

/**
 * Maps the client_id and client_type JSON keys; an absent key leaves its field null.
 */
data class OtherPlatformOauthClient(
  @JsonName("client_id")
  var clientId: String? = null,
  @JsonName("client_type")
  var clientType: Int? = null
)
