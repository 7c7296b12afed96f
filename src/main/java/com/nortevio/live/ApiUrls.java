/*
 * Builds the topic strings used by the live package, filling in the environment segment from the
 * manager's live flag and then the room or user id; for example, getRoomUrl("42") with the flag
 * off gives "xltg/production/live/room/42".
 */
package com.nortevio.live;

public class ApiUrls {

    public static String getServerUrl() {
        return applyEnv("xltg/${env}/server/live");
    }

    public static String getOutRoomUrl(String room) {
        return applyEnv("xltg/${env}/live/out/:room").replace(":room", room);
    }

    public static String getRoomUrl(String room) {
        return applyEnv("xltg/${env}/live/room/:room").replace(":room", room);
    }

    public static String getUserUrl(String uid) {
        return applyEnv("xltg/${env}/one/android/:uid").replace(":uid", uid);
    }

    private static String applyEnv(String url) {
        return LiveConnectionManager.getInstance().live ? url.replace("${env}", "development") : url.replace("${env}", "production");
    }
}
