/*
 * Listens for a broadcast carrying a refreshed token result under the extra
 * "jwt_updated_access_token" and hands it to MatrixConfigManager.initMatrix, but only when
 * ChatServerConfig.getCmmb() returns a non-empty value.
 */
package com.evrizo.mobile.android.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import com.evrizo.mobile.android.chat.MatrixConfigManager
import com.evrizo.mobile.android.rx.services.token.JwtTokenManager
import logging.Logger2
import wb.ChatServerConfig

class JwtTokenReceiver : BroadcastReceiver() {
    private val tag = "JwtTokenReceiver"
    override fun onReceive(context: Context?, intent: Intent?) {
        Logger2.log(tag, "jwtTokenObserver broadcast receiver")
        // The class-typed getParcelableExtra overload exists only from API 33, so older releases
        // fall back to the deprecated untyped call.
        val tokenResult = if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//for android 13 and above
            intent?.getParcelableExtra("jwt_updated_access_token", JwtTokenManager.TokenResult::class.java)
        } else {//for android 12 and below
            @Suppress("DEPRECATION")
            intent?.getParcelableExtra<JwtTokenManager.TokenResult>("jwt_updated_access_token")
        }
        // A null intent or a missing extra ends here without touching the chat setup.
        tokenResult?:return
        if(ChatServerConfig.getCmmb().isNotEmpty())
            MatrixConfigManager.initMatrix(tokenResult)
    }
}
