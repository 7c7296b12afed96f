/*
 * Real-time news item that adds its content text and a colour marker to HomeMessage. The marker is
 * read from a JSON string held in extra and is parsed only on first request, then cached.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.NewsHighLight;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

/**
 * 实时直播数据
 **/
public class RealTimeMessage extends HomeMessage {


    public String content; //实时新闻

    private ColorExtra colorExtra;

    private String extra;

    /**
     * Parses extra with Gson the first time and keeps the result; a syntax error is swallowed and
     * a null extra gives null, and both cases fall back to a NORMAL colour. Once either value is
     * cached it is never recomputed, so calling setExtra after the first call changes nothing.
     * JSON that parses but has no color key gives a ColorExtra whose color is null.
     */
    public ColorExtra getColorExtra() {
        if (colorExtra == null) {
            try {
                colorExtra = new Gson().fromJson(extra, ColorExtra.class);
            } catch (JsonSyntaxException e) {
                //ignore extra parser error
            }
        }
        if (colorExtra == null) {
            colorExtra = new ColorExtra();
            colorExtra.color = NewsHighLight.NORMAL;
        }
        return colorExtra;
    }

    public static class ColorExtra {

        @SerializedName("color")
        public NewsHighLight color;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
