package com.nortevio.nugget.event;

/**
 * Posted on the default EventBus when the login state changes; value is true for logged in.
 */
public class LoginStatusChangedEvent {
    public boolean value;

    public LoginStatusChangedEvent(boolean value) {
        this.value = value;
    }
}
