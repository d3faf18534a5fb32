/*
 * Carries one activation outcome as parsed info, an exception and a success flag, either object
 * possibly null.
 */
package com.evrizo.mobile.android.rx.services.deviceactivation.model

import com.evrizo.mobile.android.rx.services.deviceactivation.DeviceActivationException

data class DeviceActivationResult(val info: DeviceActivationInfo?, val exception: DeviceActivationException?, val isSuccess: Boolean)
