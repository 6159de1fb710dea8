// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc;

public interface SinchClientListener {

    void onClientStarted(SinchClient client);

    void onClientFailed(SinchClient client, SinchError error);
}
