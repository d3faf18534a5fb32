package com.evrizo.mobile.android.firebase.secondary.model

import json.JsonName

/**
 * Maps the snake_case project keys; any absent key leaves its field null.
 */
data class ProjectInfo(
  @JsonName("project_number")
  var projectNumber: String? = null,
  @JsonName("firebase_url")
  var firebaseUrl: String? = null,
  @JsonName("project_id")
  var projectId: String? = null,
  @JsonName("storage_bucket")
  var storageBucket: String? = null
)
