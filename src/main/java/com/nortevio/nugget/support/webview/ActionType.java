/*
 * Status codes a web page reports back through the action bridge, read by Gson from their string
 * names and by ActionInfo from plain integers.
 */
package com.nortevio.nugget.support.webview;

import com.google.gson.annotations.SerializedName;

public enum ActionType {
    @SerializedName("0")
    None(0),
    //买入
    @SerializedName("1")
    Buy(1),
    //认证成功
    @SerializedName("2")
    RecogniseSuccess(2),
    //风险评测成功
    @SerializedName("3")
    RiskAccessSuccess(3),
    @SerializedName("4")
    ABORT_Risk_Access(4),
    //登录
    @SerializedName("5")
    Login(5),
    //打开图片
    @SerializedName("6")
    ShowImage(6);

    ActionType(int code) {
        this.code = code;
    }

    private int code;

    public int getCode() {
        return code;
    }

    /**
     * Linear search over every constant; an unmatched code such as 7 or -1 falls back to None
     * instead of failing.
     */
    public static ActionType fromCode(int code) {
        for (ActionType actionType : ActionType.values()) {
            if (code == actionType.getCode()) {
                return actionType;
            }
        }
        return ActionType.None;
    }



}
