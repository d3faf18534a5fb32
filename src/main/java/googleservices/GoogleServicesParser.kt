package googleservices

import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.firebase.secondary.model.PushSettings
import com.google.gson.Gson
import com.google.gson.JsonParseException
import logging.Logger2
import java.io.IOException

/**
 * Reads a google-services.json file from the app's assets into PushSettings; null when the asset
 * is missing or not valid JSON.
 */
class GoogleServicesParser(private val assetName: String) {
    fun parse(): PushSettings? {
        return try {
            EvrizoApplication.getInstance().assets.open(assetName).bufferedReader().use {
                Gson().fromJson(it, PushSettings::class.java)
            }
        } catch (e: IOException) {
            Logger2.warn("GoogleServicesParser", "cannot read $assetName", e)
            null
        } catch (e: JsonParseException) {
            Logger2.warn("GoogleServicesParser", "cannot parse $assetName", e)
            null
        }
    }
}
