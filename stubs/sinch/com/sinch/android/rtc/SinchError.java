// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc;

public class SinchError {

    private final String message;

    public SinchError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
