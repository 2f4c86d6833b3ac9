/*
 * Stand-in for an Adjust result (not served here): a message and the JSON the server sent.
 */
package com.adjust.sdk;

public class AdjustSessionSuccess {
    public String message;
    /**
     * A String here; the Adjust SDK declares this field as a JSONObject.
     */
    public String jsonResponse;

    @Override
    public String toString() {
        return "message: " + message + " json: " + jsonResponse;
    }
}
