/*
 * Keeps a long-poll event channel to a server over Volley PUT requests. Messages queued by send or
 * sendMessage are written into the body of the next poll, and each response body is parsed into
 * messages that handleReceived routes to filtered listeners. triggerLongPoll builds the URL and
 * body from the shared connectionId, messageQueue and requestQueue, and sendRequest's callbacks
 * start the next poll; an unforced poll is skipped while another request is pending. Until a
 * CONNECTED message supplies connectionId, each poll carries PUBLISH-CAPS and SUBSCRIBE requests
 * instead of queued traffic. Errors lead to a reconnect, a later retry, or a disconnected state
 * that blocks polling until reconnect().
 */
package com.evrizo.mobile.android.eventchannel;

import android.text.TextUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.evrizo.mobile.android.AbstractBaseHolder;
import com.evrizo.mobile.android.EvrizoApplication;

import channel.ChatSettings;
import channel.EventChannelListener;
import channel.EventChannelMode;

import logging.Logger2;

import client.ClientRequest;

import request.ApiStringRequest;

import java.net.MalformedURLException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

public class EventChannel {

    /* Members */
    private final String baseUrl;
    private final String deviceId;
    private final String channelToken;
    /**
     * REQUEST and RELIABLE_RESPONSE entries stay here after sending and are resent every 15 s
     * until handleReceived removes them on a matching response or ACK; other types leave as soon
     * as they are written into a poll body.
     */
    private final LinkedBlockingDeque<EventMessage> messageQueue = new LinkedBlockingDeque<>(); // Messages waiting to be sent
    /**
     * Requests handed to Volley and not yet answered; a non-empty queue makes an unforced
     * triggerLongPoll return without sending, and it is trimmed to 20 entries.
     */
    private final LinkedBlockingDeque<ClientRequest> requestQueue = new LinkedBlockingDeque<>();
    /**
     * Set from a CONNECTED message's event name; while null, polls identify by device and carry
     * the setup requests, and a 410 for this id clears it.
     */
    private String connectionId = null;
    /**
     * While true, triggerLongPoll sends nothing until reconnect() or a CONNECTED message sets it
     * false.
     */
    private boolean disconnected = false;
    /**
     * Connection lifetime in seconds, replaced by the Expires header on CONNECTED; polls time out
     * at 90% of it, e.g. 1800 gives 1620 s.
     */
    private int expires = 1800;
    private final Set<EventChannelListener> listeners = new HashSet<>();
    private Set<String> publishCaps;
    private Set<String> subscriptions;
    /* End Members */


    /* Data Members */
    private int retryAttempt = 1;
    /**
     * State for checkRateLimit, which allows up to maxFailures reconnects inside one
     * failureWindowMillis window.
     */
    int failureCount = 0;
    long firstFailureTime = 0;

    int maxFailures = 10;
    int failureWindowMillis = 10000; // window in which failures are counted

    /**
     * subscriptions is copied but publishCaps is stored as given, so caps merged by
     * buildPublishCapsMessage also appear in the caller's set. Polling starts here only when
     * publishCaps is non-null.
     */
    private EventChannel(String baseUrl, String deviceId, String channelToken, Set<String> publishCaps, Set<String> subscriptions) {
        this.baseUrl = baseUrl;
        this.deviceId = deviceId;
        this.channelToken = channelToken;
        this.publishCaps = publishCaps;
        this.subscriptions = subscriptions==null ? null : new HashSet<>(subscriptions);
        if (this.publishCaps !=null ) {
            connectionId = null;
            reconnect();
        }
    }

    /**
     * Drops queued messages of the given type and id; removing through the iterator keeps the
     * deque walk valid.
     */
    private void removeMessages(EventMessage.Type type, String messageId) {
        for (Iterator<EventMessage> it = messageQueue.iterator(); it.hasNext(); ) {
            EventMessage msg = it.next();
            if (msg.getType() == type && messageId.equals(msg.getMessageId())) {
                it.remove();
            }
        }
    }

    private void removeListeners(Collection<EventChannelListener> listeners) {
        if (listeners != null) {
            for (EventChannelListener listener : listeners) {
                removeListener(listener);
            }
        }
    }

    /**
     * Every listener is notified on each call, even when the state does not change.
     */
    private void setDisconnected(boolean disconnected) {
        this.disconnected = disconnected;
        for (EventChannelListener listener : listeners) {
            if (this.disconnected) {
                listener.onDisconnected();
            } else {
                listener.onConnected();
            }
        }
    }

    /**
     * Forgets all tracked pending requests so the forced poll below is not blocked; replies to
     * those requests still arrive, and their remove calls find nothing.
     */
    public void reconnect() {
        Logger2.info("eventchannel", "reconnect");
        while (!requestQueue.isEmpty()) {
            try {
                requestQueue.removeFirst();
            } catch (NoSuchElementException ex) {
                // nothing
            }
        }
        setDisconnected(false);
        triggerLongPoll(true);
    }

    public void removeListener(EventChannelListener listener) {
        listeners.remove(listener);
    }

    private void setSubscriptions(Collection<String> array) {
        subscriptions = new HashSet<>(array); // make copy
    }

    /**
     * Sends one poll whose body holds queued messages, or the setup requests when there is no
     * connectionId yet; does nothing while disconnected.
     */
    private void triggerLongPoll(boolean force) {
        Logger2.info("eventchannel", "Entering TriggerLong Poll " + this);
        if (disconnected) return;
        Logger2.info("eventchannel", "Triggered Long Poll : " + String.valueOf(requestQueue.isEmpty()));
        // With force false, an unanswered request suppresses a new poll, so a success callback
        // starts the next poll only after its own request has been removed.
        if (!requestQueue.isEmpty() && !force) {
            // A request is already pending
            return;
        } else {
            // Remove oldest requests in case there are too many, we don't want to build up an infinite list of dead requests
            while (requestQueue.size()>20) {
                try {
                    requestQueue.removeFirst();
                } catch (NoSuchElementException ex) {
                    // nothing
                }
            }
        }

        // Build up the URL
        String url = baseUrl + "?t=" + channelToken;
        // connectionId takes precedence over deviceId; with id abc the URL ends in &id=abc and
        // carries no device parameter.
        if (connectionId != null) {
            url += "&id=" + connectionId;
        } else if (deviceId != null) {
            url += "&device=" + deviceId;
        }

        // Start building up the request
        try {
            final ClientRequest request = new ClientRequest(url, null, retryAttempt * 10000);
            // Before CONNECTED the timeout grows per attempt, 10000 ms on the first try and 20000
            // ms on the next; after it, the poll waits up to 90% of expires.
            if (connectionId == null) {
                request.setTimeoutMillis((int) TimeUnit.SECONDS.toMillis(retryAttempt * 10));
                retryAttempt++;
            } else {
                request.setTimeoutMillis((int) TimeUnit.SECONDS.toMillis((long) (expires * 0.9)));
            }

            final StringBuilder content = new StringBuilder();
            if (connectionId != null) {
                Date now = new Date();
                // Add all data messages in queue
                for (Iterator<EventMessage> it = messageQueue.iterator(); it.hasNext(); ) {
                    EventMessage msg = it.next();
                    msg.getMessageId();
                    switch (msg.getType()) {
                        case REQUEST:
                        case RELIABLE_RESPONSE: // Try to re-send every 15s if no ACK has been received
                            // Resend when never sent or last sent more than 15000 ms ago, e.g.
                            // sent at t=0, skipped at t=10 s, resent at t=16 s.
                            if (msg.getTimestamp() == null || now.getTime() - msg.getTimestamp().getTime() > 15000) {
                                msg.setTimestamp(now);
                                content.append(msg.toString());
                            }
                            break;

                        case ACK:
                        case RESPONSE:
                        case EVENT: // Sending these only once
                            // These types leave the queue as soon as they are written into a body.
                            content.append(msg.toString());
                            it.remove();
                            break;
                    }
                }

            } else {
                // Add initial messages
                for (Iterator<EventMessage> it = messageQueue.iterator(); it.hasNext(); ) {
                    EventMessage queued = it.next();
                    String method = queued.getMethod();
                    // Earlier setup requests are dropped so each connect attempt carries one fresh
                    // PUBLISH-CAPS and SUBSCRIBE pair built from the current sets.
                    if (queued.getType() == EventMessage.Type.REQUEST && ("PUBLISH-CAPS".equals(method) || "SUBSCRIBE".equals(method))) {
                        it.remove();
                    }
                }
                EventMessage msg = buildPublishCapsMessage();
                if (msg != null) {
                    // Kept in the queue as a REQUEST, so after connecting it is resent every 15 s
                    // until a response with its id removes it.
                    messageQueue.addFirst(msg);
                    content.append(msg.toString());
                    msg.getMessageId();
                }

                msg = buildSubscribeMessage();
                if (msg != null) {
                    // addFirst puts SUBSCRIBE ahead of PUBLISH-CAPS in the queue, while the body
                    // lists PUBLISH-CAPS first.
                    messageQueue.addFirst(msg);
                    content.append(msg.toString());
                    msg.getMessageId();
                }
            }

            // Send a request
            try {
                final String content_str = content.toString();
                Logger2.info("eventchannel", "SENDING:\r\n" + content_str);
                // Registered before sending so later unforced polls treat it as pending until a
                // callback removes it.
                requestQueue.addLast(request);
                sendRequest(request, content_str);
            } catch (Exception ex) {
                Logger2.error("eventchannel", "triggerLongPoll exception: " + ex.getMessage());
            }

        } catch (MalformedURLException ex) {
            ex.printStackTrace();
        }
    }

    private void enqueueMessage(EventMessage msg) {
        // Enqueue message
        Logger2.info("eventchannel", "PLACED IN SEND QUEUE:\r\n" + msg);
        messageQueue.addLast(msg);
    }

    /**
     * Returns out with listener appended when isPersistent() is true, creating the list on first
     * use; the dispatch methods then remove every listener collected this way, so a persistent
     * listener is dropped after its first matching message.
     */
    private Collection<EventChannelListener> collectRetained(EventChannelListener listener, Collection<EventChannelListener> out) {
        // Collect listeners that are to be removed after dispatching
        if (listener.isPersistent()) {
            if (out == null) out = new ArrayList<>(1);
            out.add(listener);
        }
        return out;
    }

    /**
     * Returns true when a reconnect should be skipped. The first call in a window stamps
     * firstFailureTime; each call within 10000 ms adds one to failureCount and returns false until
     * it reaches 10, so ten failures pass and the eleventh returns true and resets the counter. A
     * call after the window has passed resets the counter and returns false without counting
     * itself.
     */
    private boolean checkRateLimit() {
        if (failureCount == 0) {
            firstFailureTime = System.currentTimeMillis();
        }
        if (firstFailureTime >= System.currentTimeMillis() - failureWindowMillis && failureCount >= maxFailures) {
            failureCount = 0;
            firstFailureTime = 0;
            return true;
        } else if (firstFailureTime <= System.currentTimeMillis() - failureWindowMillis) {
            failureCount = 0;
            firstFailureTime = 0;
            return false;
        } else if (failureCount > maxFailures) {
            return true;
        } else {
            failureCount++;
            return false;
        }
    }

    /**
     * A null or empty subscriptions set or null subs give null, and null subs also clears the set.
     * Otherwise subs (possibly none) is merged into the set, and the whole set is sent joined by
     * commas in HashSet order, e.g. "a,b" or "b,a".
     */
    private EventMessage buildSubscribeMessage(String... subs) {
        if (subscriptions == null) return null;

        if (subs == null) {
            subscriptions.clear();
            return null;
        }

        // Copy new list to subscriptions
        StringBuilder temp = new StringBuilder();
        // The loop body runs at most once and only for a non-empty set: it merges subs, joins the
        // whole set and breaks.
        for (Iterator<String> it; !subscriptions.isEmpty();) {
            if (subs.length > 0) {
                for (String s : subs) {
                    subscriptions.add(s);
                }
            }

            for (it = subscriptions.iterator(); it.hasNext(); ) {
                String e = it.next();
                temp.append(e);
                if (it.hasNext()) {
                    temp.append(",");
                }
            }
            break;
        }
        if (subscriptions.isEmpty()) {
            return null;
        }
        EventMessage connectMessage = null;
        // The subscription list travels only in the Subscriptions header, and Subscription-Type is
        // always Push.
        connectMessage = EventMessage.createRequest("SUBSCRIBE", "");
        connectMessage.addHeader("Subscriptions", temp.toString());
        connectMessage.addHeader("Subscription-Type", "Push");

        return connectMessage;
    }

    // Updates publish caps and builds the PUBLISH-CAPS message
    private EventMessage buildPublishCapsMessage(String... pubCaps) {
        // Join public caps
        if (publishCaps == null || publishCaps.isEmpty()) return null;
        // All arguments are merged into publishCaps. A null or empty set returns null
        // before any merge, so arguments cannot fill an empty set.
        for (String cap : pubCaps) {
            publishCaps.add(cap);
        }

        StringBuilder temp = new StringBuilder();
        // Joined in HashSet order, so a set of a and b may give "a,b" or "b,a".
        for (Iterator<String> it = publishCaps.iterator(); it.hasNext(); ) {
            String e = it.next();
            temp.append(e);
            if (it.hasNext()) {
                temp.append(",");
            }
        }

        EventMessage connectMessage = null;
        connectMessage = EventMessage.createRequest("PUBLISH-CAPS", "");
        connectMessage.addHeader("Caps", temp.toString());

        return connectMessage;
    }

    private void disconnect() {
        setDisconnected(true);
    }

    /**
     * CONNECTED is checked by method before the type switch; it stores the connection id and
     * lifetime that the next poll uses.
     */
    private void handleReceived(EventMessage msg) {
        Logger2.info("eventchannel", "RECEIVED:\r\n" + msg);

        if ("CONNECTED".equals(msg.getMethod())) {
            setDisconnected(false);
            connectionId = msg.getEventName();
            retryAttempt = 1;
            expires = msg.getIntHeader("Expires");
        } else {
            switch (msg.getType())
            {
                case REQUEST:
                {
                    // The 200 Ok response is created first so listeners can fill it in through
                    // onRequest before it is queued; it goes out with the next poll.
                    EventMessage response = EventMessage.createResponse(msg, 200, "Ok");
                    dispatchRequest(msg, response);
                    enqueueMessage(response);
                    break;
                }
                case RELIABLE_RESPONSE:
                    // Stop resending request when the reliable response comes
                    removeMessages(EventMessage.Type.REQUEST, msg.getMessageId());

                    // Send an ACK so we don't get the response again
                    EventMessage ack = EventMessage.createAck(msg);
                    enqueueMessage(ack);

                    // send to listeners
                    dispatchResponse(msg);
                    break;

                case EVENT:
                    // send to listeners
                    dispatchEvent(msg);
                    break;

                case RESPONSE:
                    // Responses aren't required an ACK
                    removeMessages(EventMessage.Type.REQUEST, msg.getMessageId());

                    // send to listeners
                    dispatchResponse(msg);
                    break;

                case ACK:
                    // Stop resending response when ACK comes
                    removeMessages(EventMessage.Type.RELIABLE_RESPONSE, msg.getMessageId());
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Listeners whose filter matches receive the event; removals wait until after the loop so the
     * HashSet is not changed while it is iterated.
     */
    private void dispatchEvent(EventMessage msg) {
        Collection<EventChannelListener> del = null;       // Lazy initialized collection for listeners to be removed
        for (EventChannelListener listener : listeners) {
            EventChannelMode mode = listener.getFilter();
            if (mode.matches(msg)) {
                listener.onEvent(msg);
                del = collectRetained(listener, del);
            }
        }
        removeListeners(del);
    }

    /**
     * Same matching and deferred removal as dispatchEvent, passing the response each listener may
     * edit.
     */
    private void dispatchRequest(EventMessage msg, EventMessage response) {
        Collection<EventChannelListener> del = null;
        for (EventChannelListener listener : listeners) {
            EventChannelMode mode = listener.getFilter();
            if (mode.matches(msg)) {
                listener.onRequest(msg, response);
                del = collectRetained(listener, del);
            }
        }
        removeListeners(del);
    }

    private void dispatchResponse(EventMessage msg) {
        Collection<EventChannelListener> del = null;
        for (EventChannelListener listener : listeners) {
            EventChannelMode mode = listener.getFilter();
            if (mode.matches(msg)) {
                listener.onResponse(msg);
                del = collectRetained(listener, del);
            }
        }
        removeListeners(del);
    }

    public void addListener(EventChannelListener listener) {
        listeners.add(listener);
    }

    /**
     * Same as createWith with no holder.
     */
    public static EventChannel create(ChatSettings settings) {
        return createWith(settings, null);
    }

    /**
     * Reads settings before prepare() and builds the channel from those values, which starts
     * polling when caps are present. It then sends a setup request when the caps read after
     * prepare() are not all in the channel's set, or when the subscription counts differ;
     * setupSubscriptions throws NullPointerException if that request cannot be built or sent.
     */
    public static EventChannel createWith(ChatSettings settings, AbstractBaseHolder listener)
    {
        final String baseUrl = settings.getUrl();
        final String deviceId = settings.getDeviceId();
        final String channelToken = settings.getChannelToken();
        final Set<String> publishCaps = settings.getPublishCaps();
        final Set<String> subscriptions = settings.getSubscriptions();

        // Prepare
        settings.prepare();
        // Set me up
        EventChannel eventChannel = new EventChannel(baseUrl, deviceId, channelToken, publishCaps, subscriptions);

        if (settings.getPublishCaps() != null && !eventChannel.publishCaps.containsAll(settings.getPublishCaps()))   {
            // publishCaps needs updating
            eventChannel.setupSubscriptions(settings, listener);
        }
        else if (settings.getSubscriptions() != null && settings.getSubscriptions().size() != eventChannel.subscriptions.size())     {
            // subscriptions needs updating
            eventChannel.setSubscriptions(settings.getSubscriptions());
            eventChannel.setupSubscriptions(settings, listener);
        }
        return eventChannel;
    }

    private RetryPolicy createRetryPolicy(int timeout) {
        // DefaultRetryPolicy takes the timeout, zero retries and a backoff of 1.0, so Volley tries
        // each poll once and the error listener decides what happens next.
        return new DefaultRetryPolicy(timeout, 0, (float) 1.0);
    }

     /**
      * PUTs the body and wires both callbacks back into the channel: success parses and handles
      * every returned message, and failure picks a recovery path from the status code and cause.
      */
     private void sendRequest(final ClientRequest request, String content_str) {
        ApiStringRequest hc = new ApiStringRequest(Request.Method.PUT, request.getUrl().toString(), content_str, null,
           new Response.Listener<String>() {
               @Override
               public void onResponse(String response) {
                   requestQueue.remove(request);
                   for (EventMessage msg : EventMessage.parseMessages(response)) {
                       handleReceived(msg);
                   }
                   // Starts the next poll only if no other request is still pending.
                   triggerLongPoll(false);
               }
           },
           new Response.ErrorListener()
           {
               @Override
               public void onErrorResponse(final VolleyError error)
               {
                   requestQueue.remove(request);
                   // code is 0 when there is no HTTP response, e.g. on a socket timeout.
                   int code = (error != null && error.networkResponse != null) ? error.networkResponse.statusCode : 0;
                   String message = error != null ? error.getMessage() : "";

                   Logger2.error("eventchannel", String.valueOf(code));

                   if (code == 410) {
                       // Cannot send to destination, try reconnecting.
                       if (request.getUrl() != null && !TextUtils.isEmpty(connectionId) && request.getUrl().toString().contains(connectionId)) {
                           connectionId = null;
                           if (!checkRateLimit()) {
                               reconnect();
                           }
                       }
                   } else if (code > 200) {
                       Logger2.info("eventchannel", "Failed to connect: " + code + " " + message);
                   }

                   Throwable cause = error != null ? error.getCause() : null;
                   if (cause instanceof SocketTimeoutException) {
                       // Timeout, try again
                       triggerLongPoll(false);
                   } else if ((cause instanceof SSLException) || !TextUtils.isEmpty(message) && (message.contains("SSL"))) {
                       // SSL failures retry after 15 s on a one-shot Timer that cancels itself
                       // inside the task, so its thread ends after that run.
                       final Timer timerSsl = new Timer();
                       timerSsl.schedule(new TimerTask() {
                           @Override
                           public void run()
                           {
                               timerSsl.cancel();
                               triggerLongPoll(false);
                           }
                       }, 15000);
                   } else if (cause instanceof SocketException) {
                       // Pause polling and wait for reconnect
                       setDisconnected(true);
                   }
               }
           }
        );
        hc.setRetryPolicy(createRetryPolicy(request.getTimeoutMillis()));
        hc.setContentType("application/x-evrizo-data-channel");
        hc.setShouldCache(false);
        hc.setTag("ignoreAuthHeader");
        EvrizoApplication.requireInstance().getVolleyManager().getRequestQueue().add(hc);

    }

    /**
     * Unlike triggerLongPoll, the URL carries both id and device when both are set. Publish caps
     * are used when the settings have them; otherwise subscriptions are sent, and null
     * subscriptions clear the set and disconnect. Returns the setup message id that TargetListener
     * matches on, or null on failure.
     */
    private String sendInitialRequest(ChatSettings settings) {
         String url = baseUrl + "?t=" + channelToken + (connectionId != null ? "&id=" + connectionId : "") + (deviceId != null ? "&device=" + deviceId : "");
         try {
             ClientRequest request = new ClientRequest(url, null, 10000);
             final EventMessage msg;
             if ((settings.getPublishCaps() != null)) {
                 msg = buildPublishCapsMessage(settings.getPublishCaps().toArray(new String[settings.getPublishCaps().size()]));
             } else {
                 msg = buildSubscribeMessage(settings.getSubscriptions() != null ? settings.getSubscriptions().toArray(new String[settings.getSubscriptions().size()]) : null);
             }
             if (msg == null) {
                 disconnectIfActive(settings);
                 return null;
             }
             messageQueue.addFirst(msg);

             final StringBuilder content = new StringBuilder(msg.toString());
             try {
                 Logger2.info("eventchannel", "SENDING:\r\n" + content.toString());
                 // Tracked only when nothing is pending, but sent either way.
                 if (requestQueue.isEmpty()) {
                     requestQueue.addLast(request);
                 }
                 sendRequest(request,content.toString());
             } catch (Exception ex) {
                 return null;
             }

             return msg.getMessageId();
         } catch (MalformedURLException ex) {
             ex.printStackTrace();

             return null;
         }
    }

    /**
     * settings is not used; disconnect runs only when connected, so listeners are not told twice.
     */
    public void disconnectIfActive(ChatSettings settings) {
        if (!disconnected)
            disconnect();
    }

    public String getConnectionId() {
        return connectionId;
    }

    /**
     * Priority forces a poll even while another is pending, so the message goes out at once.
     */
    public void send(EventMessage message) {
        sendMessage(message,true); // Priority message, send immediate
    }

    /**
     * With priority false, the message waits for the next poll unless no request is pending.
     */
    public void sendMessage(EventMessage message, boolean priority) {
        enqueueMessage(message);
        triggerLongPoll(priority);
    }

    /**
     * Registers a TargetListener keyed to the setup message id; the NullPointerException
     * propagates out of createWith.
     */
    private void setupSubscriptions(ChatSettings settings, AbstractBaseHolder listener) {
        String messageId = sendInitialRequest(settings);
        if (messageId == null) {
            throw new NullPointerException("Failed to publish caps or setup subscriptions");
        } else {
            addListener(new TargetListener(this, messageId, listener));
            return;
        }
    }

}
