package com.nortevio.nugget.event;

/**
 * Posted on the default EventBus after the user has been logged out.
 */
public class LogoutEvent {

}
