// Stand-in for the hosted chat service SDK (com.sinch.android.rtc), which no registry serves.
package com.sinch.android.rtc.messaging;

import java.util.Date;

/**
 * Holds no message id or recipient ids, unlike Sinch's Message.
 */
public class Message {

    private final String senderId;
    private final String textBody;
    private final Date timestamp;

    public Message(String senderId, String textBody, Date timestamp) {
        this.senderId = senderId;
        this.textBody = textBody;
        this.timestamp = timestamp;
    }

    public String getSenderId() {
        return senderId;
    }

    public String getTextBody() {
        return textBody;
    }

    public Date getTimestamp() {
        return timestamp;
    }
}
