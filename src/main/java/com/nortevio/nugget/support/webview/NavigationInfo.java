/*
 * Reads the schema field from a navigation bridge payload. On malformed JSON or a missing schema
 * the error is logged and schema stays null, and that object is still passed on to Navigator.
 */
package com.nortevio.nugget.support.webview;

import com.nortevio.logutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class NavigationInfo {
    public String schema;

    public static NavigationInfo parse(String jsonStr) {
        NavigationInfo navigationInfo = new NavigationInfo();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            navigationInfo.schema = jsonObj.getString("schema");
        } catch (JSONException e) {
            Logger.logErrorWithTag("webview Navigation",e.getMessage());
        }

        return navigationInfo;
    }

}
