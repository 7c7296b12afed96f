package com.nortevio.nugget.holder;

/**
 * EventBus event: the login state changed.
 */
public class LoginStatusEvent {
}
