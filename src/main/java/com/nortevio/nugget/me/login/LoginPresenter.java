/*
 * Drives the login screen along two routes: a phone number with an SMS verification code, and a
 * third-party platform token that arrives through the ShareManager callbacks. requestVerifyCode
 * stores the returned VerifyCode, and login() later sends that code's id along with the typed
 * phone and code. The token route starts in onShareInfoReceived, which stores the ShareInfo and
 * runs doLogin. Both routes share the verifyCode and shareInfo fields, and on success both call
 * handleLoginUser to publish the user. Every network call runs on the io scheduler and delivers
 * its result on the main thread, where the view is updated.
 */
package com.nortevio.nugget.me.login;

import android.text.TextUtils;

import cn.sharesdk.framework.Platform;

import com.nortevio.httpprovider.data.LoginResult;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.httpprovider.data.User;
import com.nortevio.httpprovider.data.VerifyCode;
import com.nortevio.mvp.framework.presenter.FragmentPresenter;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.R;
import com.nortevio.nugget.holder.FlagHolderI;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.quote.optional.cache.OptionalStockCache;
import com.nortevio.nugget.support.sharesdk.ShareInfo;
import com.nortevio.nugget.support.sharesdk.ShareManager;
import com.nortevio.nugget.util.AdvertiseCache;
import com.nortevio.sensorsdata.SensorsAnalytics;

import org.greenrobot.eventbus.EventBus;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoginPresenter extends FragmentPresenter<LoginService, LoginView> implements ShareManager.ShareListener {

    /**
     * Starts as an empty VerifyCode so login() can read verifyCode.id before any code was
     * requested. requestVerifyCode replaces it on success, and every successful login resets it to
     * empty, so a used code's id is not sent again.
     */
    private VerifyCode verifyCode = new VerifyCode();
    private ShareManager shareHelper;
    /**
     * Starts empty and is replaced in onShareInfoReceived. login() passes the current value to the
     * model, so when a token login ends in code 34006 its info travels with the next phone login.
     */
    private ShareInfo shareInfo;

    public LoginPresenter(LoginView view) {
        this(new LoginService(), view);
    }

    public LoginPresenter(LoginService model, LoginView view) {
        super(model, view);
        shareHelper = ShareManager.getInstance(NuggetApplication.getInstance());
        // Registering here is how onShareInfoReceived, onAuthError and onPlatformAuthCancel reach
        // this presenter.
        shareHelper.setShareListener(this);
        shareInfo = new ShareInfo();
    }

    /**
     * Runs after every successful login on either route. It stores the user first, then binds the
     * push client, fetches ads, refreshes the optional-stock cache with true and posts
     * FlagHolderI(true) on the default EventBus.
     */
    private void handleLoginUser(User user) {
        UserManager.getInstance().setUser(user);
        UserManager.bindPushClient();
        AdvertiseCache.fetchAd();

        OptionalStockCache.refresh(true);

        EventBus.getDefault().post(new FlagHolderI(true));
    }

    /**
     * Always sends one NativeAppClick event whose element content is picked by the flag. On
     * success it sends a second event when the stored user has isNew set, which reads UserManager
     * and so needs handleLoginUser to have run first.
     */
    private void trackLoginResult(boolean success) {
        String elementContent = success ? "立即登录-登录成功" : "立即登录-登录失败";
        new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                .setTitle("登录页面")
                .setElementContent(elementContent)
                .track3();


        if (success) {
            if (UserManager.getInstance().getUser().isNew) {
                new SensorsAnalytics.SensorsEventBuilder("NativeAppClick")
                        .setTitle("登录页面")
                        .setElementContent("新用户注册")
                        .track3();
            }
        }
    }

    private boolean isPhoneValid() {
        boolean valid = true;
        String phoneNumber = view.getPhone();
        // Needs at least 11 characters and a leading 1. For example, 12345678901 passes, 1234
        // fails on length and 23456789012 fails on the prefix; longer strings also pass.
        if (phoneNumber.length() < 11 || !phoneNumber.startsWith("1")) {
            valid = false;
            view.showMessage(NuggetApplication.getInstance().getString(R.string.invalid_phone_number));
        }
        return valid;
    }

    private boolean isVerifyCodeValid() {
        boolean valid = true;
        // Checks length only, so any code of 4 or more characters passes.
        if (view.getVerifyCode().length() < 4) {
            valid = false;
            view.showMessage(NuggetApplication.getInstance().getString(R.string.invalid_verify_code));
        }

        return valid;
    }

    private boolean isInputValid() {
        // Short-circuits: with a bad phone the code is not checked, so only the phone message is
        // shown.
        return isPhoneValid() && isVerifyCodeValid();
    }

    /**
     * Logs in with the token of the last stored ShareInfo. Every outcome hides the loading
     * indicator.
     */
    private void doLogin() {
        model.loginByToken(shareInfo.token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<LoginResult>>() {
                    @Override
                    public void onNext(Result<LoginResult> result) {
                        view.hideLoading();
                        // On success the verify code is reset and the view is told before
                        // handleLoginUser runs. Unlike login(), this route tracks no analytics
                        // event.
                        if (result.isSuccess()) {
                            verifyCode = new VerifyCode();
                            view.showLoginSuccess();
                            handleLoginUser(result.data.user);
                        } else if (result.code == 34006) {
                            view.showShareDialog(shareInfo);
                        } else {
                            view.showMessage(result.message);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        view.hideLoading();
                        if (exception.result.code == 34006) {
                            view.showShareDialog(shareInfo);
                        } else {
                            view.showMessage(exception.getErrorMessage());
                        }
                    }
                });
    }

    @Override
    public void onPlatformAuthCancel(Platform platform) {
        // Cancelling platform authorization only clears the loading state and shows no message.
        view.hideLoading();
    }

    @Override
    public void onShareInfoReceived(ShareInfo shareInfo) {
        // Stored before doLogin because doLogin reads shareInfo.token, and later login() calls
        // send it too.
        this.shareInfo = shareInfo;
        doLogin();
    }

    @Override
    public void onAuthError(String message) {
        view.hideLoading();
        view.showMessage(message);
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns false only when the phone check fails, after its message has been shown. Otherwise
     * it returns true at once, before the request finishes, so true means the request was sent,
     * not that a code arrived.
     */
    public boolean requestVerifyCode() {
        if (!isPhoneValid()) {
            return false;
        }

        String userName = view.getPhone();
        model.requestVerifyCode(userName)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<VerifyCode>>() {
                    @Override
                    public void onNext(Result<VerifyCode> result) {
                        if (result.isSuccess()) {
                            // Keeps result.data whether or not the current code is marked expired.
                            verifyCode = result.data;
                            view.showMessage(NuggetApplication.getInstance().getString(R.string.login_request_verify_code_success));
                        } else {
                            view.showMessage(result.message);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        // Falls back to the get_verify_code_fail resource when the exception
                        // carries an empty message.
                        if (TextUtils.isEmpty(exception.getErrorMessage())) {
                            view.showMessageRes(R.string.get_verify_code_fail);
                        } else {
                            view.showMessage(exception.getErrorMessage());
                        }
                    }
                });

        return true;
    }

    /**
     * Sends the typed phone and code, the id of the last VerifyCode returned by requestVerifyCode
     * (or of the empty one if none came), and the current shareInfo.
     */
    public void login() {
        if (!isInputValid()) {
            return;
        }

        view.showLoading();
        model.login(
                view.getPhone(),
                view.getVerifyCode(),
                verifyCode.id,
                this.shareInfo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Result<LoginResult>>() {
                    @Override
                    public void onNext(Result<LoginResult> result) {
                        if (result.isSuccess()) {
                            verifyCode = new VerifyCode();
                            view.hideLoading();
                            // Must come before trackLoginResult(true), which reads the stored
                            // user's isNew flag.
                            handleLoginUser(result.data.user);
                            view.showLoginSuccess();
                            trackLoginResult(true);
                        } else {
                            view.hideLoading();
                            view.showMessage(result.message);
                            trackLoginResult(false);
                        }
                    }

                    @Override
                    public void onApiError(ApiException exception) {
                        super.onApiError(exception);
                        view.hideLoading();
                        // An empty exception message falls back to login_fail. Every failure path,
                        // whether a non-success result or an exception, tracks a failed login.
                        if (TextUtils.isEmpty(exception.getErrorMessage())) {
                            view.showMessageRes(R.string.login_fail);
                        } else {
                            view.showMessage(exception.getErrorMessage());
                        }
                        trackLoginResult(false);
                    }
                });
    }

    public void clearSharePlatform() {
        shareHelper.clear();
    }
}
