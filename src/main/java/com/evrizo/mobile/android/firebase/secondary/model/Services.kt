package com.evrizo.mobile.android.firebase.secondary.model

import json.JsonName

/**
 * Unlike its nullable siblings, appinviteService defaults to an AppinviteService instance.
 */
data class Services(
  @JsonName("analytics_service")
  var analyticsService: AnalyticsService? = null,
  @JsonName("appinvite_service")
  var appinviteService: AppinviteService? = AppinviteService(),
  @JsonName("ads_service")
  var adsService: AdsService? = null
)
