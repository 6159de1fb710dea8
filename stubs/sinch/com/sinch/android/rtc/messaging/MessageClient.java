// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc.messaging;

import com.sinch.android.rtc.SinchClient;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MessageClient {

    private final SinchClient client;
    private final List<MessageClientListener> listeners = new ArrayList<MessageClientListener>();

    public MessageClient(SinchClient client) {
        this.client = client;
    }

    public void addMessageClientListener(MessageClientListener listener) {
        listeners.add(listener);
    }

    public void removeMessageClientListener(MessageClientListener listener) {
        listeners.remove(listener);
    }

    /**
     * Delivers at once, only to clients started in this process; with none, nothing happens,
     * unlike Sinch, which reports failures through onMessageFailed.
     */
    public void send(String recipientId, String textBody) {
        Message message = new Message(client.getUserId(), textBody, new Date());
        for (MessageClientListener listener : new ArrayList<MessageClientListener>(listeners)) {
            listener.onMessageSent(this, message, recipientId);
        }
        for (SinchClient recipient : SinchClient.getStartedClients(recipientId)) {
            MessageClient messageClient = recipient.getMessageClient();
            for (MessageClientListener listener : new ArrayList<MessageClientListener>(messageClient.listeners)) {
                listener.onIncomingMessage(messageClient, message);
            }
        }
    }
}
