/*
 * Exposes diversion settings to the UI: the diversion type labels come from a string array
 * resource, and two feature flags are read from MobileConfig, each passing false as the default
 * value.
 */
package com.evrizo.mobile.android.ui.viewmodels

import androidx.lifecycle.ViewModel
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.cloudberry.R

class DiversionViewModel : ViewModel() {

    fun getDiversionTypes(): Array<String> =
        EvrizoApplication.getInstance().resources.getStringArray(R.array.diversions_type)

    fun isActivityDiversionEnabled() : Boolean =
        MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureActivityDiversion, false)

    fun isUserDefinedDiversionEnabled() : Boolean =
        MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureUserDefinedDiversion, false)

}
