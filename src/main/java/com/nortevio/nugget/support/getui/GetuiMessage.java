/*
 * Holds a push payload that Gson fills into public fields. The isPlay methods turn the body's
 * string flags into booleans, each with its own default.
 */
package com.nortevio.nugget.support.getui;

import com.nortevio.nugget.INoproguard;

public class GetuiMessage implements INoproguard {
    public Body body;
    public Extra extra;
    public String displayType;

    public boolean isPlaySound() {
        // A null flag or any text other than "false" counts as on, so sound and lights play unless
        // they are turned off. The body must be non-null here.
        return body.playSound == null || !body.playSound.equals("false");
    }

    public boolean isPlayLights() {
        return body.playLights == null || !body.playLights.equals("false");
    }

    public boolean isPlayVibrate() {
        // This default is the opposite: only the exact string "true" turns vibration on, so null
        // or "TRUE" leaves it off.
        return body.playVibrate != null && body.playVibrate.equals("true");
    }

    public class Body implements INoproguard {
        public String title;
        public String text;
        public String ticker;
        public String afterOpen;
        public String playVibrate;
        public String playLights;
        public String playSound;
        public String sound;
    }

    public class Extra implements INoproguard {
        public String jump;
    }
}
