/*
 * Keeps the current User in a lazily created singleton and persists it as JSON under "user_info"
 * in the private "UserHelper" preferences. getUser falls back from memory to preferences and then
 * to a new empty User, so it never returns null, and login state is simply a non-empty uid.
 * setUser and logout write the preferences, send the profile to SensorsAnalytics and post a
 * LoginStatusChangedEvent on EventBus; setUser posts only when the logged-in state flips. Static
 * helpers re-check the token on the server and bind the push client id to the uid.
 */
package com.nortevio.nugget.me;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.event.LoginStatusChangedEvent;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.sensorsdata.SensorsAnalytics;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.igexin.sdk.PushManager;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Type;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class UserManager {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile UserManager instance;

    private User user;

    private UserManager() {
    }

    private void syncUserProfile(User user){
        // Only fields marked @Expose are serialised, and each Boolean becomes a string: true is
        // written as "1" and false as "0".
        SensorsAnalytics.setUserProfileFromJson(NuggetApplication.getInstance(),
                new GsonBuilder().excludeFieldsWithoutExposeAnnotation().registerTypeAdapter(Boolean.class, new JsonSerializer<Boolean>() {
                    @Override
                    public JsonElement serialize(Boolean src, Type typeOfSrc, JsonSerializationContext context) {
                        return new JsonPrimitive(src ? "1" : "0");
                    }
                }).create().toJson(user));
    }

    /**
     * 保存用户信息
     */
    private void saveUserToPrefs(User user) {
        // A null user is not written, so the entry saved earlier stays in preferences.
        if (user != null) {
            SharedPreferences.Editor editor = NuggetApplication.getInstance().getSharedPreferences("UserHelper", Context.MODE_PRIVATE).edit();
            Gson gson = new Gson();
            editor.putString("user_info", gson.toJson(user));
            editor.commit();
        }
    }

    public static UserManager getInstance() {
        // The unsynchronised check avoids the lock once the instance exists. The second check
        // inside the lock stops two threads that both saw null from creating two instances.
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    public static void refreshUser() {
        if (UserManager.getInstance().isLoggedIn()) {
            ApiClient.getXltgStockApi().checkUserToken()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new NuggetSubscriber<Result<LoginResult>>() {
                        @Override
                        public void onNext(Result<LoginResult> loginResultResult) {
                            if (loginResultResult.isSuccess() && loginResultResult.data != null) {
                                // The server returns the token beside the user, so it is copied
                                // onto the user before being stored, which is where getToken reads
                                // it.
                                loginResultResult.data.user.token = loginResultResult.data.token;
                                UserManager.getInstance().setUser(loginResultResult.data.user);
                            }
                        }
                    });
        }
    }

    public static void bindPushClient() {
        String pushClientId = PushManager.getInstance().getClientid(NuggetApplication.getInstance());
        // Nothing is sent until the push SDK has issued a client id.
        if (!TextUtils.isEmpty(pushClientId)) {
            ApiClient.getXltgStockApi().bindGetuiCid(pushClientId, UserManager.getInstance().getUid())
                    .subscribe(new NuggetSubscriber<Result>() {
                        @Override
                        public void onNext(Result result) {

                        }
                    });
        }
    }

    public String getUid() {
        // A null uid and an empty uid both become "", which isLoggedIn treats as logged out.
        return TextUtils.isEmpty(getUser().uid) ? "" : getUser().uid;
    }

    public void setUser(User userValue) {
        // The state is captured before the assignment so the event fires only on a change. For
        // example, "" to "42" posts true, "42" to "57" posts nothing, and "42" to an empty User
        // posts false.
        boolean wasLoggedIn = isLoggedIn();
        user = userValue;
        saveUserToPrefs(userValue);
        if(null != userValue){
            syncUserProfile(userValue);
        }
        if (wasLoggedIn != isLoggedIn()) {
            EventBus.getDefault().post(new LoginStatusChangedEvent(isLoggedIn()));
        }
    }

    /**
     * 返回true 表示有权限
     */
    public boolean hasPermission(int p) {
        // A positive online level replaces the user's own permission. p is granted only when every
        // bit of p is set in the level. With level 6 (binary 110), p of 2 gives 6|2 = 6 and
        // returns true, while p of 1 gives 7 and returns false.
        if (OnlineConfig.getOnlinePermissionLevel(NuggetApplication.getInstance()) > 0){
            return (OnlineConfig.getOnlinePermissionLevel(NuggetApplication.getInstance()) | p) == OnlineConfig.getOnlinePermissionLevel(NuggetApplication.getInstance());
        }else {
            if (!isLoggedIn()) {
                return false;
            } else {
                return (getUser().permission | p) == getUser().permission;
            }
        }
    }

    /**
     * UID 不为空，就是登录成功了
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(getUid());
    }

    public boolean isRiskChecked() {
        return getUser().hasRecognise && getUser().hasRiskAssessment;
    }

    public User getUser() {
        // The first access after start parses the saved JSON, and later calls reuse the cached
        // object.
        if (null == user) {
            SharedPreferences prefs = NuggetApplication.getInstance().getSharedPreferences("UserHelper", Context.MODE_PRIVATE);
            String preuser = prefs.getString("user_info", "");
            if (!TextUtils.isEmpty(preuser)) {
                Gson gson = new Gson();
                user = gson.fromJson(preuser, User.class);
            }
        }
        if (null == user) {
            user = new User();
        }
        return user;
    }

    public String getToken() {
        return getUser().token;
    }

    @Deprecated
    public boolean isAuthorized() {
        return OnlineConfig.isGuestHasPermission(NuggetApplication.getInstance()) || (isAssessmentEnabled() && getUser().hasRiskAssessment && getUser().hasRecognise);
    }

    @Deprecated
    public boolean isAssessmentEnabled() {
        return true;
    }

    public void logout(){
        // The empty User is saved first, so bindPushClient then sends an empty uid. The event is
        // posted with false whatever the previous state was.
        user = new User();
        saveUserToPrefs(user);
        bindPushClient();
        SensorsAnalytics.logout2(NuggetApplication.getInstance());
        syncUserProfile(user);
        EventBus.getDefault().post(new LoginStatusChangedEvent(false));
    }
}
