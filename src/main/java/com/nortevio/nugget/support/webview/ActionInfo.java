/*
 * Turns the JSON payload of the web page's action bridge call into an action type plus an optional
 * url. parse never throws JSONException; it logs it and returns whatever fields were filled before
 * the failure.
 */
package com.nortevio.nugget.support.webview;

import com.nortevio.logutil.Logger;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionInfo {
    public ActionType actionType;
    public String url;
    public ActionInfo() {
        actionType = ActionType.None;
    }

    public static ActionInfo parse(String jsonStr) {
        ActionInfo actionInfo = new ActionInfo();
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            int type = jsonObj.getInt("actionType");
            actionInfo.actionType = ActionType.fromCode(type);
            // A data value that is not an object throws here, so the url stays null while
            // actionType is already set.
            if(jsonObj.has("data")) {
                JSONObject dataObject = jsonObj.getJSONObject("data");
                if(dataObject != null && dataObject.has("url")) {
                    actionInfo.url = dataObject.getString("url");
                }
            }
        } catch (JSONException e) {
            Logger.logErrorWithTag("webview ActionInfo",e.getMessage());
        }
        return actionInfo;
    }
}
