/*
 * Stand-in for the Vungle SDK's event callback (not served here): told of each ad event.
 */
package com.vungle.warren;

import androidx.annotation.Nullable;

import com.vungle.warren.model.EventModel;

public interface EventCallback {
    void onEvent(@Nullable EventModel eventModel);
}
