/*
 * Holds one chat message and the code of its sender, with plain getters and setters.
 */
package com.jalravia.mytracker.model;

import androidx.annotation.Keep;

@Keep
public final class MessageModel {

    private String message;
    private String senderCode;

    // Constructor
    public MessageModel(String message, String senderCode) {
        this.message = message;
        this.senderCode = senderCode;
    }
    /**
     * Leaves message and senderCode null until the setters run.
     */
    public MessageModel() {
    }
    public final String getMessage() {
        return message;
    }

    public final String getSenderCode() {
        return senderCode;
    }



    public final void setMessage(String message) {
        this.message = message;
    }

    public final void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }
}
