/*
 * Listener that EventChannel registers for the id of an initial PUBLISH-CAPS or SUBSCRIBE request.
 * Its filter matches only that id, and because it reports itself persistent, the dispatch code
 * removes it after the first matching message. Every callback is empty, so the holder it stores is
 * not called here.
 */
package com.evrizo.mobile.android.eventchannel;

import com.evrizo.mobile.android.AbstractBaseHolder;

import channel.EventChannelListener;
import channel.EventChannelMode;

class TargetListener implements EventChannelListener {
    final String messageId;
    final EventChannel eventChannel;
    final AbstractBaseHolder listener;

    TargetListener(EventChannel eventChannel, String messageId, AbstractBaseHolder listener) {
        this.eventChannel = eventChannel;
        this.messageId = messageId;
        this.listener = listener;
    }

    @Override
    public boolean isPersistent() {
        return true;
    }

    @Override
    public void onEvent(EventMessage message) {}

    @Override
    public void onRequest(EventMessage msg, EventMessage response) {}

    @Override
    public void onResponse(EventMessage msg) {}

    @Override
    public EventChannelMode getFilter() {
        return new TargetFilter(this);
    }

    @Override
    public void onConnected() {}

    @Override
    public void onDisconnected() {}
}
