package com.nortevio.nugget.holder;

/**
 * EventBus event: a web page asks the app to log in.
 */
public class LoginEvent {
}
