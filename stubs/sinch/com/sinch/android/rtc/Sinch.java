// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc;

public class Sinch {

    public static SinchClientBuilder getSinchClientBuilder() {
        return new SinchClientBuilder();
    }
}
