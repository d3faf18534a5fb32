package chat.session

import com.evrizo.mobile.android.chat.MatrixConfigManager
import org.gallarel.android.sdk.api.session.Session

/**
 * Provides access to the current Matrix session.
 */
object SessionProvider {
    /**
     * Returns the current Matrix session if available.
     */
    fun currentSession(): Session? = MatrixConfigManager.getSession()
}
