package com.nortevio.nugget.event;

/**
 * Posted on the default EventBus when the user leaves the first-run guide.
 */
public class GuideFinishEvent {

}
