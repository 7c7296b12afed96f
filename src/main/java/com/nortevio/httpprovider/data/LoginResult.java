/*
 * Login reply: the authorization key is stored as token next to the user record.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class LoginResult {

    @SerializedName("authorization")
    public String token;
    public User user;

}
