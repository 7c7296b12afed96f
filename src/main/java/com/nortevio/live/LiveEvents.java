package com.nortevio.live;

/**
 * Names matched against the "event" field of JSON messages sent and received.
 */
public class LiveEvents {
    public static String SAY = "say";
    public static String HISTORY = "history";
    public static String LIVE = "live";
    public static String LEAVE = "leave";
    public static String JOIN = "join";
    public static String CHANGE_PROFESSOR = "changeProfessor";
    public static String ONLIVE = "onlive";
}
