/*
 * User profile whose Expose flags matter only when Gson is built with
 * excludeFieldsWithoutExposeAnnotation. With that setting, id, avatar, token, unionId and username
 * are read from JSON but never written out.
 */
package com.nortevio.httpprovider.data;

import com.nortevio.httpprovider.data.e.Sex;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class User {
    @Expose(serialize = false)
    public long id;
    @Expose
    @SerializedName(alternate = {"nickName"}, value = "nickname")
    public String nickname;
    @Expose(serialize = false)
    public String avatar;
    @Expose
    public Sex gender;
    @Expose
    public boolean isNew;
    @Expose
    public String grade;
    @Expose(serialize = false)
    public String token;
    //正常 状态
    @Expose
    public String status;
    //手机号
    @Expose
    public String phone;
    @Expose
    public String uid;
    //全局用户固定唯一标识符
    @Expose(serialize = false)
    public String unionId;
    @Expose
    public int permission;

    @Expose(serialize = false)
    public String username;

    @Expose
    public boolean hasRiskAssessment;

    @Expose
    public boolean hasRecognise;
}
