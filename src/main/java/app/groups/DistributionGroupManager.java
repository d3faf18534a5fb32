/*
 * Talks to the attendant-group REST endpoint through the app's Volley request queue. fetchGroups
 * waits on a RequestFuture, writes the raw response to the dist_groups.json cache file and parses
 * it; loadCachedGroups and hasCachedGroups parse that file later. fetchGroupInfo, login and logout
 * run asynchronously and report through callbacks. Every URI starts from ApiEndpoints' base, and
 * the domain is appended after the queue id only when the federated-queues feature flag is on. A
 * single instance is created lazily and shared.
 */
package app.groups;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.RequestFuture;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.CacheFileManager;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.groups.DistributionGroup;
import com.evrizo.mobile.android.groups.DistributionGroupParser;

import request.ApiStringRequest;
import request.JsonHeadersRequest;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionGroupManager {

    private static DistributionGroupManager instance = null;

    private DistributionGroupManager() {
    }

    private String logTag = "GroupsManager";
    private final String logoutAction = "logout";
    private final String loginAction = "login";

    public interface GroupCallback {
        void onLoaded(DistributionGroup group);

        void onFailure();
    }

    public interface ActionCallback {
        void onSuccess();

        void onFailure();
    }

    /**
     * For example, queueid "q1", domain "d", the flag on and ignoreAgents true give
     * base/q1/d?ignoreAgents=true. An empty queueid adds no path, and false adds no query
     * parameter. Returns null when ApiEndpoints returns null.
     */
    private Uri buildGroupsUri(String queueid, String domain, Boolean ignoreAgents) {
        Uri uri = ApiEndpoints.getAcdAttendantGroupUrl();
        if (uri == null) return null;

        Uri.Builder uriBuilder = uri.buildUpon();

        if (!TextUtils.isEmpty(queueid)) {
            uriBuilder.appendPath(queueid);
            if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureFederatedQueues, false)) {
                uriBuilder.appendPath(domain);
            }
        }
        // ignoreAgents is unboxed here, so it must not be null.
        if (ignoreAgents) {
            uriBuilder.appendQueryParameter("ignoreAgents", ignoreAgents.toString());
        }

        return uriBuilder.build();
    }

    private Uri buildAgentActionUri(String action, String queueid, String domain, String userid) {
        Uri uri = ApiEndpoints.getAcdAttendantGroupUrl();
        if (uri == null) return null;

        Uri.Builder uriBuilder = uri.buildUpon();

        // For example, action "login", queueid "q1", userid "u1" and the flag off give
        // base/q1/agents/u1?action=login.
        uriBuilder.appendPath(queueid);
        if (MobileConfig.getInstance().getBoolean(MobileConfig.Keys.FeatureFederatedQueues, false)) {
            uriBuilder.appendPath(domain);
        }
        uriBuilder.appendPath("agents");
        uriBuilder.appendPath(userid);

        uriBuilder.appendQueryParameter("action", action);

        return uriBuilder.build();
    }

    public static DistributionGroupManager getInstance() {
        if (instance == null) {
            instance = new DistributionGroupManager();
        }
        return instance;
    }

    /**
     * Returns null for an empty or null response and for JSON the parser rejects, so callers get
     * null instead of a list in those cases.
     */
    private List<DistributionGroup> parseGroups(String response) {
        if (!TextUtils.isEmpty(response)) {
            DistributionGroupParser distributionGroupParser = new DistributionGroupParser();
            try {
                return distributionGroupParser.parseGroups(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public List<DistributionGroup> loadCachedGroups(Context context) {
        // the response is stored to local file when receiving data.
        // parse from file to DistributionGroup objects when needed
        String cachedResponse = CacheFileManager.getInstance(context).readFileText("dist_groups.json");
        // Null when the file text is empty or cannot be parsed; hasCachedGroups depends on this.
        return parseGroups(cachedResponse);
    }

    public List<DistributionGroup> fetchGroups(Context context, Boolean ignoreAgents) {

        // An empty queue id and domain make buildGroupsUri return the base group-list URL, with
        // only the optional ignoreAgents parameter.
        String queueId = "";
        String domain = "";

        Uri groupsUri = buildGroupsUri(queueId, domain, ignoreAgents);

        final List<DistributionGroup> groups = new ArrayList<>();

        // nothing to fetch without an Uri
        if (groupsUri == null) {
            // Returns an empty list, not null, when there is no base URL.
            return groups;
        }

        final RequestFuture<String> future = RequestFuture.newFuture();

        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, groupsUri.toString(), future, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Forwarding the error to the future makes get() throw ExecutionException instead
                // of waiting out the full timeout.
                future.onErrorResponse(error);
            }
        });

        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);

        try {
            // Blocks the calling thread for up to 30 seconds. A timeout, an interruption or an
            // error response lands in the catch, and the empty list is returned.
            String data = future.get(30, TimeUnit.SECONDS);

            // the response is stored to local file here.
            // when needed, parse the file to DistributionGroup objects in loadCachedGroups()
            CacheFileManager.getInstance(context).deleteFile("dist_groups.json");
            // The old file is deleted before writing, so the cache holds only this response; it is
            // stored raw and parsed again by loadCachedGroups.
            CacheFileManager.getInstance(context).writeCacheFile("dist_groups.json", data);

            // Can still return null if the data does not parse, even though the data has already
            // been cached.
            return parseGroups(data);
        } catch (InterruptedException | ExecutionException | TimeoutException | FileNotFoundException e) {
            e.printStackTrace();
        }

        return groups;
    }


    public void fetchGroupInfo(String groupid, String domain, Boolean ignoreAgents, final GroupCallback groupCallback) {
        // The group id goes into the queue-id path slot, so the domain rule applies in the same
        // way.
        Uri groupsUri = buildGroupsUri(groupid, domain, ignoreAgents);
        ApiStringRequest request = new ApiStringRequest(Request.Method.GET, groupsUri.toString(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A blank group is delivered when the body is empty or fails to parse, so onLoaded
                // does not by itself mean the group was found.
                DistributionGroup group = new DistributionGroup();
                if (!TextUtils.isEmpty(response)) {
                    DistributionGroupParser parser = new DistributionGroupParser();
                    try {
                        group = parser.parseGroup(response);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                groupCallback.onLoaded(group);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                groupCallback.onFailure();
            }
        });

        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(request);
    }

    public boolean hasCachedGroups(Context context) {
        return loadCachedGroups(context) != null;
    }

    public void login(String queueid, String domain, String userid, final ActionCallback callback) {
        Uri.Builder builder = buildAgentActionUri(loginAction, queueid, domain, userid).buildUpon();

        // No request body is sent; the action is carried entirely by the action parameter in the
        // URI.
        JSONObject params = null;

        JsonHeadersRequest actionReq = new JsonHeadersRequest(Request.Method.POST, builder.build().toString(), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(actionReq);

    }


    public void logout(String queueid, String domain, String userid, final ActionCallback callback) {

        // Builds the same request as login, differing only in the action query value.
        Uri.Builder builder = buildAgentActionUri(logoutAction, queueid, domain, userid).buildUpon();

        JSONObject params = null;

        JsonHeadersRequest actionReq = new JsonHeadersRequest(Request.Method.POST, builder.build().toString(), params,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccess();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onFailure();
            }
        });
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(actionReq);

    }

}
