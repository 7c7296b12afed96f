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
    // Read by push.LiveMessageHandler under these names; LiveRoom2 lets only the events above through.
    public static String NEW_COMMENT = SAY;
    public static String COMMENT_LIST = HISTORY;
    public static String LIVE_STATUS = LIVE;
    public static String UPDATE_COMMENT = CHANGE_PROFESSOR;
    public static String ONLINE_NUM = ONLIVE;
}
