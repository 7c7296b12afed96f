/*
 * Maps snake_case JSON keys to a cookie key, a cookie value and an access token.
 */
package com.nortevio.httpprovider.data;

import com.google.gson.annotations.SerializedName;

public class Youzan {
    @SerializedName("cookie_key")
    public String cookieKey;
    @SerializedName("cookie_value")
    public String cookieValue;
    @SerializedName("access_token")
    public String accessToken;
}
