// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc;

public class SinchClientBuilder {

    private String userId;

    public SinchClientBuilder userId(String userId) {
        this.userId = userId;
        return this;
    }

    public SinchClient build() {
        return new SinchClient(userId);
    }
}
