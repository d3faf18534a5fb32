package com.evrizo.mobile.android.firebase.secondary.model

import json.JsonName

/**
 * Top-level push configuration; an absent client key leaves the list null, not empty.
 */
data class PushSettings(
  @JsonName("project_info")
  var projectInfo: ProjectInfo? = null,
  @JsonName("client")
  var client: List<Client>? = null,
  @JsonName("configuration_version")
  var configurationVersion: String? = null
)
