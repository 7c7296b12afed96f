/*
 * Model for phone-code login. It requests a verification code, logs in with phone, code and an
 * optional social profile, or logs in with a saved token. The code request converts the untyped
 * HashMap payload into a VerifyCode. Both login paths copy the token from LoginResult into its
 * user, and subscribers choose the schedulers.
 */
package com.nortevio.nugget.me.login;

import android.text.TextUtils;

import cn.tongdun.android.shell.FMAgent;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.VerifyCode;
import com.nortevio.httpprovider.data.e.Sex;
import com.nortevio.mvp.framework.model.BaseModel;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.support.sharesdk.ShareInfo;

import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.functions.Func1;

public class LoginService extends BaseModel {

    public Observable<Result<VerifyCode>> requestVerifyCode(String phone) {
        String eventId = FMAgent.onEvent(NuggetApplication.getInstance());
        return ApiClient.getLoginApi().requestVerifyCode(phone, eventId)
                .map(new Func1<Result<HashMap>, Result<VerifyCode>>() {
                    @Override
                    public Result<VerifyCode> call(Result<HashMap> hashMapResult) {
                        // A raw Result is used so the HashMap payload can be replaced by a
                        // VerifyCode under the same code and message, which are copied in every
                        // case.
                        Result result = new Result();
                        result.code = hashMapResult.code;
                        result.message = hashMapResult.message;
                        if(hashMapResult.isSuccess()){
                            VerifyCode verifyCode = new VerifyCode();
                            HashMap data = hashMapResult.data;
                            // The code details sit in a nested map under "token". For example,
                            // {"token": {"id": "a1", "expired": false}} yields id "a1" and expired
                            // false. If the key is missing or null, the VerifyCode keeps its
                            // default fields.
                            if(data != null && data.containsKey("token")){
                                if(data.get("token") != null) {
                                    Map tokenMap = (Map) data.get("token");
                                    verifyCode.id = (String) tokenMap.get("id");
                                    verifyCode.expired = (Boolean) tokenMap.get("expired");
                                }
                            }
                            // data is set only on success, so a failure leaves result.data null.
                            result.data = verifyCode;
                        }
                        return result;
                    }
                });
    }

    public Observable<Result<LoginResult>> login(String phone,String messageCode,String id, ShareInfo shareInfo){
       // Social fields are null when shareInfo is null. Gender "1" maps to Sex.MALE, any other
       // non-empty value such as "2" maps to Sex.FEMALE, and null or empty maps to null.
       return ApiClient.getLoginApi().login(id, phone, messageCode, shareInfo == null ? null : shareInfo.userId, shareInfo == null ? null : shareInfo.nickname, shareInfo == null ? null : shareInfo.avatar, shareInfo == null || TextUtils.isEmpty(shareInfo.gender) ? null : "1".equals(shareInfo.gender) ? Sex.MALE.getValue() : Sex.FEMALE.getValue())
                .map(new Func1<Result<LoginResult>, Result<LoginResult>>() {
                    @Override
                    public Result<LoginResult> call(Result<LoginResult> loginResultResult) {
                        if(loginResultResult.isSuccess()){
                            // The token arrives beside the user, and copying it lets whoever
                            // stores the user also keep the token.
                            loginResultResult.data.user.token = loginResultResult.data.token;
                        }
                        return loginResultResult;
                    }
                });
    }

    public Observable<Result<LoginResult>> loginByToken(String token){
        return ApiClient.getLoginApi().loginByToken(token)
                .map(new Func1<Result<LoginResult>, Result<LoginResult>>() {
                    @Override
                    public Result<LoginResult> call(Result<LoginResult> loginResultResult) {
                        if(loginResultResult.isSuccess()){
                            loginResultResult.data.user.token = loginResultResult.data.token;
                        }
                        return loginResultResult;
                    }
                });
    }
}
