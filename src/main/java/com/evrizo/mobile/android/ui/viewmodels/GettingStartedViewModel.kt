/*
 * Runs the device activation steps by calling DeviceActivationClient and handing each result to
 * the UI as LiveData. Every method builds a new liveData block, so each call sends one new request
 * once it is observed and emits one DeviceActivationResult. The class keeps no state between
 * calls, so the caller chooses the order of steps and passes host, uid, instanceId and deviceType
 * each time.
 */
package com.evrizo.mobile.android.ui.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.liveData
import androidx.lifecycle.viewModelScope
import com.evrizo.mobile.android.rx.services.deviceactivation.DeviceActivationClient
import com.evrizo.mobile.android.rx.services.deviceactivation.model.DeviceActivationResult

class GettingStartedViewModel : ViewModel() {

    /**
     * Sends the user's activation code to DeviceActivationClient.activate.
     */
    fun activateDeviceWithActivationCode(
        host: String,
        uid: String,
        instanceId: String,
        deviceType: String,
        activationCode: String
    ): LiveData<DeviceActivationResult> {
        return liveData(viewModelScope.coroutineContext) {
            val result = DeviceActivationClient.activate(host, uid, instanceId, deviceType,activationCode)
            emit(result)
        }
    }

    /**
     * Despite the name, this calls DeviceActivationClient.checkStatus and returns its result.
     */
    fun requestActivationCode(
        host: String,
        uid: String,
        instanceId: String,
        deviceType: String
    ): LiveData<DeviceActivationResult> {
        return liveData(viewModelScope.coroutineContext) {
            val result = DeviceActivationClient.checkStatus(host, uid, instanceId, deviceType)
            emit(result)
        }
    }

    /**
     * Passes both the password and the verification code to DeviceActivationClient.verify.
     */
    fun activateDeviceWithPassword(host: String, uid: String,
                                   instanceId: String,
                                   deviceType: String,
                                   password: String,
                                   verificationCode: String): LiveData<DeviceActivationResult> {
        return liveData(viewModelScope.coroutineContext) {
            val result = DeviceActivationClient.verify(host, uid, instanceId, deviceType,password,verificationCode)
            emit(result)
        }
    }


}
