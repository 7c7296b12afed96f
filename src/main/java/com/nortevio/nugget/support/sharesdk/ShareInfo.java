package com.nortevio.nugget.support.sharesdk;

/**
 * The third-party account a platform sign-in returns: its token for the token login, and the
 * profile the phone login sends along.
 */
public class ShareInfo {
    public String token;
    public String userId;
    public String nickname;
    public String avatar;
    public String gender;
}
