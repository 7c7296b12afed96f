package com.nortevio.nugget.event;

/**
 * Posted on the default EventBus when back is pressed on a screen that may be showing a video in
 * full screen; receivers leave full screen.
 */
public class ExitBackEvent {

}
