/*
 * Gson model of per-client service settings; unlike the analytics and ads fields, appinviteService
 * starts as a default AppinviteService() rather than null when built from Kotlin.
 */
package com.evrizo.mobile.android.firebase.secondary.model

import com.google.gson.annotations.SerializedName

data class Services(
  @SerializedName("analytics_service")
  var analyticsService: AnalyticsService? = null,
  @SerializedName("appinvite_service")
  var appinviteService: AppinviteService? = AppinviteService(),
  @SerializedName("ads_service")
  var adsService: AdsService? = null
)
