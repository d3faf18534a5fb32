/*
 * Top-level Gson model of the push configuration: project details, the client list and the
 * configuration version, each defaulting to null.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class PushSettings(
  @SerializedName("project_info")
  var projectInfo: ProjectInfo? = null,
  @SerializedName("client")
  var client: List<Client>? = null,
  @SerializedName("configuration_version")
  var configurationVersion: String? = null
)
