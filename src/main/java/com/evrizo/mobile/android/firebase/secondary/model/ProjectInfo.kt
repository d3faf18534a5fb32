/*
 * Gson model for the project_info block of the push configuration JSON; each of the four string
 * fields defaults to null.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class ProjectInfo(
  @SerializedName("project_number")
  var projectNumber: String? = null,
  @SerializedName("firebase_url")
  var firebaseUrl: String? = null,
  @SerializedName("project_id")
  var projectId: String? = null,
  @SerializedName("storage_bucket")
  var storageBucket: String? = null
)
