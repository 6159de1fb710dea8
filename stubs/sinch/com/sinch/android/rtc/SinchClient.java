// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
// Instead of the hosted service, the started clients of this process exchange the messages.
package com.sinch.android.rtc;

import com.sinch.android.rtc.messaging.MessageClient;

import java.util.ArrayList;
import java.util.List;

public class SinchClient {

    private static final List<SinchClient> startedClients = new ArrayList<SinchClient>();

    private final String userId;
    private final List<SinchClientListener> listeners = new ArrayList<SinchClientListener>();
    private final MessageClient messageClient = new MessageClient(this);
    private boolean started;

    SinchClient(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void addSinchClientListener(SinchClientListener listener) {
        listeners.add(listener);
    }

    /**
     * onClientStarted runs synchronously inside start() and onClientFailed is never called, unlike
     * Sinch, which connects to its service and reports either later.
     */
    public void start() {
        synchronized (startedClients) {
            started = true;
            startedClients.add(this);
        }
        for (SinchClientListener listener : new ArrayList<SinchClientListener>(listeners)) {
            listener.onClientStarted(this);
        }
    }

    public boolean isStarted() {
        return started;
    }

    public void terminate() {
        synchronized (startedClients) {
            started = false;
            startedClients.remove(this);
        }
    }

    public MessageClient getMessageClient() {
        return messageClient;
    }

    public static List<SinchClient> getStartedClients(String userId) {
        List<SinchClient> clients = new ArrayList<SinchClient>();
        synchronized (startedClients) {
            for (SinchClient client : startedClients) {
                if (client.userId.equals(userId)) {
                    clients.add(client);
                }
            }
        }
        return clients;
    }
}
