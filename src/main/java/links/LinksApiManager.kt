/*
 * Fetches link ids and single links with Volley GET requests and hands each result to an Android
 * Handler as a Message. In fetchLinkIds, a successful list of ids is written to MobileConfig under
 * three keys, which are cleared first, and then posted with what 1000. If that request fails, the
 * cached ids are read back and posted with the same code, so the caller handles one message type
 * either way. In fetchLink, the id is appended to the same base URL and the result is posted with
 * what 1001; errors there are only logged.
 */
package links

import android.net.Uri
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.evrizo.mobile.android.ApiEndpoints
import com.evrizo.mobile.android.MobileConfig
import com.evrizo.mobile.android.EvrizoApplication
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLink
import com.evrizo.mobile.android.rx.services.externallinks.model.ExternalLinksIds
import logging.Logger2
import request.GsonRequest

/** Service to fetch link urls. */
object LinksApiManager {
  /**
   * This method gets the link ids.
   */
  fun fetchLinkIds(handler: Handler?) {
    val builder = LinksUrlBuilder()
    val request =
      GsonRequest(
        Request.Method.GET,
        builder.baseUri.toString(),
        ExternalLinksIds::class.java,
        Response.Listener { result: ExternalLinksIds -> handleLinksIdsResponse(handler, result) },
        Response.ErrorListener { result: VolleyError? -> handleLinkError(handler, result) },
      )
    // Adding to the shared queue starts the request asynchronously, so this returns before either
    // listener runs.
    EvrizoApplication.requireInstance().volleyManager.requestQueue.add(request)
  }

  /**
   * This method gets the link.
   */
  fun fetchLink(linkId: String?, handler: Handler) {
    val builder = LinksUrlBuilder()
    val request =
      GsonRequest(
        Request.Method.GET,
        builder.buildLinkUri(linkId).toString(),
        ExternalLink::class.java,
        Response.Listener { result: ExternalLink -> handleLinkResponse(handler, result) },
        Response.ErrorListener { result: VolleyError? -> logLinkError(result) },
      )
    // The handler is notified only on success; failures go to logLinkError alone.
    EvrizoApplication.requireInstance().volleyManager.requestQueue.add(request)
  }

  private fun handleLinksIdsResponse(handler: Handler?, result: ExternalLinksIds?) {
    storeLinksIds(handler, result)
  }

  private fun handleLinkError(handler: Handler?, error: VolleyError?) {
    // A null error is dropped, so the handler gets no message at all.
    if (error == null) return

    Logger2.log("LinksApiManager", "Links Api resp: " + error.message)

    // fall back to the last cached link ids
    sendLinksMessage(loadCachedLinkIds(), handler)
  }

  /**
   * Load last cached link ids.
   *
   * @return cached link ids
   */
  fun loadCachedLinkIds(): ExternalLinksIds {
    // get stored link ids
    val chatAnalytics: String? =
      MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_UC_ANALYTICS, null)
    val adminPortal: String? =
      MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_ADMIN_PORTAL, null)
    val recordingPortal: String? =
      MobileConfig.getInstance().getString(MobileConfig.Keys.LINK_RECORDING_PORTAL, null)

    // build ids object from stored values
    val linkList = ArrayList<String?>()

    // Only non-empty stored values are kept, in a fixed order of analytics, admin portal, then
    // recording portal; if nothing is stored, the list is empty.
    if (!TextUtils.isEmpty(chatAnalytics)) {
      linkList.add(chatAnalytics)
    }
    if (!TextUtils.isEmpty(adminPortal)) {
      linkList.add(adminPortal)
    }
    if (!TextUtils.isEmpty(recordingPortal)) {
      linkList.add(recordingPortal)
    }

    // The isEmpty checks already exclude nulls; filterNotNull narrows the element type to String
    // for the constructor.
    return ExternalLinksIds(ArrayList(linkList.filterNotNull()))
  }

  private fun handleLinkResponse(handler: Handler, result: ExternalLink?) {
    if (result == null) return

    Logger2.log("LinksApiManager", "Links Api resp: " + result)

    val message = Message()
    message.obj = result
    // Code 1001 tells a single-link result apart from the ids message (1000) when both share one
    // handler.
    message.what = 1001
    handler.sendMessage(message)
  }

  private fun logLinkError(result: VolleyError?) {
    // This is the end of fetchLink failures: the handler is never told.
    if (result == null) return

    val responseString = result.message
    Logger2.log("LinksApiManager", "Links Api resp: " + responseString)
  }

  private fun storeLinksIds(handler: Handler?, result: ExternalLinksIds?) {
    // if no ids, do nothing
    if (result == null) return

    // All three keys are cleared first, so an id missing from this response also disappears from
    // the cache.
    Logger2.log("LinksApiManager", "Links Api resp: " + result)

    // null store values so that old ones are not preserved
    MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_ADMIN_PORTAL, null)
    MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_UC_ANALYTICS, null)
    MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_RECORDING_PORTAL, null)

    // Recognised ids are stored as their own string under the matching key, and unknown ids are
    // skipped. For example, with [LINK_ADMIN_PORTAL, X] only the admin key is set, and
    // loadCachedLinkIds later returns [LINK_ADMIN_PORTAL].
    for (id in result.linkIds) {
      if (TextUtils.equals(id, "LINK_ADMIN_PORTAL")) {
        MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_ADMIN_PORTAL, id)
      } else if (TextUtils.equals(id, "LINK_UC_ANALYTICS")) {
        MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_UC_ANALYTICS, id)
      } else if (TextUtils.equals(id, "LINK_RECORDING_PORTAL")) {
        MobileConfig.getInstance().putString(MobileConfig.Keys.LINK_RECORDING_PORTAL, id)
      }
    }

    // The handler receives the full response, including unrecognised ids, rather than the filtered
    // cache.
    sendLinksMessage(result, handler)
  }

  private fun sendLinksMessage(result: ExternalLinksIds, handler: Handler?) {
    // With a null handler, ids are still cached by storeLinksIds but nobody is notified.
    if (handler == null) return

    val message = Message()
    message.obj = result
    message.what = 1000
    handler.sendMessage(message)
  }

  private class LinksUrlBuilder {
    val baseUri: Uri
      get() = ApiEndpoints.getUserLinksUrl()

    fun buildLinkUri(linkId: String?): Uri {
      // For example, a linkId of abc yields the base URL with one extra path segment abc.
      return baseUri.buildUpon().appendPath(linkId).build()
    }
  }
}
