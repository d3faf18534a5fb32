package callback;

import android.content.Intent;
import android.net.Uri;

import com.android.volley.Request;
import com.evrizo.mobile.android.ApiEndpoints;
import com.evrizo.mobile.android.EvrizoApplication;
import com.evrizo.mobile.android.call.FailedCallbackTryingDirectException;

import request.ApiStringRequest;
import request.VolleyErrorMessages;

/**
 * Asks the company server to ring this phone and connect it to a number (a callback call). The
 * outcome goes to the callback screen as a CALLBACK_SUCCESS broadcast: "state" false with the
 * reason in "reson" when the server refused.
 */
public final class CallbackCaller {

    private static final CallbackCaller INSTANCE = new CallbackCaller();

    public static CallbackCaller getInstance() {
        return INSTANCE;
    }

    public void requestCallback(String number) {
        Uri calls = ApiEndpoints.getCallsUrl();
        if (calls == null) {
            report(new FailedCallbackTryingDirectException("no server configured"));
            return;
        }
        String url = calls.buildUpon().appendPath("callback").appendQueryParameter("destination", number).build().toString();
        ApiStringRequest request = new ApiStringRequest(Request.Method.POST, url,
                response -> report(null),
                error -> report(new FailedCallbackTryingDirectException(VolleyErrorMessages.getMessage(error))));
        request.setShouldCache(false);
        EvrizoApplication.requireInstance().getVolleyManager().addToRequestQueue(request);
    }

    private void report(Throwable failure) {
        EvrizoApplication app = EvrizoApplication.requireInstance();
        Intent intent = new Intent("CALLBACK_SUCCESS");
        intent.setPackage(app.getPackageName());
        intent.putExtra("state", failure == null);
        if (failure != null) {
            intent.putExtra("reson", failure);
        }
        app.sendBroadcast(intent);
    }
}
