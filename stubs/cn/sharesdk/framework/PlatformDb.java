// Stand-in for ShareSDK (cn.sharesdk), not served by any registry: only what this project calls.
package cn.sharesdk.framework;

/** The signed-in account of a platform; empty until a sign-in completes. */
public class PlatformDb {

    private String token;
    private String userId;
    private String userName;
    private String userIcon;
    private String userGender;

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getUserGender() {
        return userGender;
    }

    void clear() {
        token = null;
        userId = null;
        userName = null;
        userIcon = null;
        userGender = null;
    }
}
