/*
 * Keeps a server-sent-event stream of call states open and mirrors it into LiveData holding the
 * calls that have not terminated. startSse opens the stream only when the FeatureCTIV5 flag is on,
 * using a request built once from the call-state SSE URL and the ticket auth header. Each message
 * goes through parseCallsJson, which updates callsById by call id and then posts a fresh list.
 * onClosed reopens the stream while the app is in the foreground and online. stopSse closes the
 * stream and clears the shared instance, so the next getInstance returns a new manager with an
 * empty map and new LiveData.
 */
package app.callstate.ui;

import android.net.Uri;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.MobileConfig;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.AppUtils;
import com.evrizo.mobile.android.rx.services.cti.model.CTICallStateDTO;
import com.evrizo.mobile.android.rx.services.cti.model.CallActionDTO;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import logging.Logger2;

import net.garrobex.ApiClientFactory;

import sse.OkSse;
import sse.ServerSentEvent;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CallRecordingSseManager implements ServerSentEvent.Listener {

    private static final String LOG_TAG = "CTICallRecordingSSE";

    private OkSse sseFactory;
    private ServerSentEvent eventSource;
    /**
     * Accumulates across messages: an entry is replaced by each newer state for its call id and
     * removed only when a TERMINATED state arrives.
     */
    private HashMap<String, CTICallStateDTO> callsById = new HashMap<>();
    private MutableLiveData<ArrayList<CTICallStateDTO>> callsLiveData = new MutableLiveData<>();
    /**
     * Built once per manager, so the Authorization header value read on first use is reused by
     * every reopen until stopSse discards this instance.
     */
    private Request request;
    private static CallRecordingSseManager instance;
    private CallStreamUrlProvider urlProvider;

    private CallRecordingSseManager(){
    }

    public static CallRecordingSseManager getInstance() {
        if (instance == null) {
            instance = new CallRecordingSseManager();
        }
        return instance;
    }

    private CallStreamUrlProvider getUrlProvider(){
        if (urlProvider == null){
            urlProvider = new CallStreamUrlProvider();
        }
        return urlProvider;
    }

    private OkSse getSseFactory(){
        if (sseFactory == null){
            // No read timeout, the event stream stays open
            OkHttpClient httpClient = ApiClientFactory.INSTANCE
                    .buildClient()
                    .newBuilder()
                    .readTimeout(0, TimeUnit.SECONDS)
                    .build();
            sseFactory = new OkSse(httpClient);
        }
        return sseFactory;
    }

    private Request buildRequest(){
        if (request == null){
            request = new Request.Builder()
                    .url(getUrlProvider().getUri().toString())
                    .addHeader("Authorization", ApiEndpoints.getTicketAuthHeader())
                    .build();
        }
        return request;
    }

    /**
     * Synchronized with the null check, so repeated or concurrent calls open at most one stream;
     * with the flag off, eventSource stays null and nothing opens.
     */
    public synchronized void startSse() {
        Logger2.debug(LOG_TAG, "startSSE : "+eventSource);
        if (eventSource == null){
            MobileConfig config = MobileConfig.getInstance();
            if (config.getBoolean(MobileConfig.Keys.FeatureCTIV5, false)) {
                Logger2.debug(LOG_TAG, "starting sse--");
                eventSource = getSseFactory().newServerSentEvent(buildRequest(), this);
            }
        }
    }

    public void stopSse() {
        Logger2.debug(LOG_TAG, "stopSSE : "+ eventSource);
        if (eventSource != null) {
            eventSource.close();
            eventSource = null;
            // Only reached when a stream was open; a later getInstance then creates a new manager,
            // and observers of this object's LiveData stop receiving updates from the new stream.
            instance = null;
        }
    }

    @Override
    public boolean onRetryTime(ServerSentEvent eventSource, long milliseconds) {
        Logger2.debug(LOG_TAG, "onRetryTime : ");
        return false;
    }

    @Override
    public boolean onRetryError(ServerSentEvent eventSource, Throwable throwable, Response response) {
        Logger2.debug(LOG_TAG, "onRetryError : ");
        return false;
    }

    @Override
    public Request onPreRetry(ServerSentEvent eventSource, Request request) {
        Logger2.debug(LOG_TAG, "onPreRetry : ");
        return null;
    }

    @Override
    public void onComment(ServerSentEvent eventSource, String comment) {
        Logger2.debug(LOG_TAG, "onComment : "+comment);
    }

    @Override
    public void onOpen(ServerSentEvent eventSource, Response response) {
        Logger2.debug(LOG_TAG, "onOpen response: "+response.toString());
    }

    @Override
    public void onMessage(ServerSentEvent eventSource, String id, String event, String message) {
        Logger2.debug(LOG_TAG, "onMessage serverSentEvent: "+eventSource.toString());
        Logger2.debug(LOG_TAG, "onMessage serverSentEvent Message: "+message);
        // Only the message body is used; the event id and event name are ignored.
        parseCallsJson(message);
    }

    @Override
    public void onClosed(ServerSentEvent eventSource) {
        // Cleared first so that startSse's null check lets it open a new stream.
        this.eventSource = null;
        Logger2.debug(LOG_TAG, "onClosed : ");
        MobileConfig config = MobileConfig.getInstance();
        // Reopens only while the app is in the foreground on a connected network. Otherwise the
        // stream stays closed until startSse is called again.
        if(config.getBoolean(MobileConfig.Keys.AppForeground, false)) {
            if (AppUtils.isNetworkConnected(EvrizoApplication.requireInstance())){
                startSse();
            }
        }
    }

    public MutableLiveData<ArrayList<CTICallStateDTO>> getCallsLiveData() {
        return callsLiveData;
    }

    /**
     * Shares the monitor on this with startSse and notifyCallsChanged, so map updates and snapshot
     * posts do not interleave. Example: a message {"calls":[{callId A, status TERMINATED}]}
     * removes A and posts the remaining calls.
     */
    private synchronized void parseCallsJson(String data) {
        Gson gson = new Gson();
        try {
            JSONObject jsonObject = new JSONObject(data);
            // A missing or non-array "calls" value yields null, which skips all updates but still
            // posts the current snapshot below.
            JSONArray callsJsonArr = jsonObject.optJSONArray("calls");
            if (callsJsonArr != null) {
                for (int i = 0; i < callsJsonArr.length(); i++) {
                    JSONObject callJson = callsJsonArr.optJSONObject(i);
                    if (callJson != null) {

                        CTICallStateDTO call = gson.fromJson(callJson.toString(), CTICallStateDTO.class);

                        // Any status other than TERMINATED is stored, overwriting the earlier
                        // state of the same call.
                        if (call.getStatus() != CTICallStateDTO.Status.TERMINATED) {
                            call = applyRecordingTimestamp(call);
                            this.callsById.put(call.getCallId(), call);
                        } else {
                            this.callsById.remove(call.getCallId());
                        }
                    }
                }
            }

            notifyCallsChanged();
        } catch (JSONException e) {
            // A message that is not valid JSON is skipped whole, and no snapshot is posted for it.
            e.printStackTrace();
        }
    }

    /**
     * Sets personalRecordingStartedAt in two passes, where the second can override the first.
     * Example: event RECORDING_STOPPED clears the time, but if the call also has a recording
     * control action and external recording is not paused, the time is set to now again. Every
     * matching message stamps the current time, so the value is the time of the latest such
     * message.
     */
    private CTICallStateDTO applyRecordingTimestamp(CTICallStateDTO call) {

        // A null event skips the switch, which would otherwise throw NullPointerException; events
        // other than the two cases leave the parsed value unchanged.
        if(call.getEvent()!=null)
        switch (call.getEvent()) {

            case RECORDING_STARTED:
                call.setPersonalRecordingStartedAt(new Date());
                break;

            case RECORDING_STOPPED:
                call.setPersonalRecordingStartedAt(null);
                break;

        }

        if(!call.hasRecordingControlAction() && call.getRecordingActions()!=null){
            if(call.getRecordingActions().contains(CallActionDTO.Action.STOP_REC)){
                call.setPersonalRecordingStartedAt(new Date());
            }
        }else if(call.hasRecordingControlAction() && !call.isExternalRecordingPaused())
            call.setPersonalRecordingStartedAt(new Date());

        return call;
    }

    private synchronized void notifyCallsChanged(){
        // Copying into a new list gives observers a snapshot that later map changes do not alter;
        // the order follows HashMap iteration, not arrival.
        ArrayList<CTICallStateDTO> calls = new ArrayList<>(callsById.values());
        // postValue works from the stream's thread; if several values are posted before the main
        // thread runs, observers get only the last one.
        callsLiveData.postValue(calls);
    }

    private class CallStreamUrlProvider{
        public Uri getUri(){
            return ApiEndpoints.getCallStateSseUrl();
        }
    }

}
