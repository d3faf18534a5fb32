/*
 * Filters event-channel messages down to those whose id equals the message id stored in its
 * TargetListener.
 */
package com.evrizo.mobile.android.eventchannel;

import channel.EventChannelMode;

class TargetFilter implements EventChannelMode {
    final TargetListener listener;

    TargetFilter(TargetListener targetListener) {
        this.listener = targetListener;
    }

    @Override
    public boolean matches(EventMessage message) {
        return listener.messageId.equals(message.getMessageId());
    }
}
