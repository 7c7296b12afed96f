package com.nortevio.nugget.event;

/**
 * Posted on the default EventBus when the server reports that this session was taken over by
 * another device.
 */
public class KickEvent {

}
