/*
 * Hosts the login dialog and acts as the LoginView that LoginPresenter drives. Clicks hand off to
 * the presenter, which reads the phone and code back through getPhone and getVerifyCode and
 * reports through the loading, message and success callbacks. WeChat login starts a ShareManager
 * authorization, and showShareDialog then updates the sheet for that account. A login ad path is
 * requested when the fragment is created; if one has arrived by the time login succeeds, it is
 * shown in a LoginSuccessDialog before the sheet closes.
 */
package com.nortevio.nugget.me.login;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;
import cn.sharesdk.wechat.friends.Wechat;

import com.nortevio.nugget.GlideUtil;
import com.nortevio.nugget.R;
import com.nortevio.nugget.support.sharesdk.ShareInfo;
import com.nortevio.nugget.support.sharesdk.ShareManager;
import com.nortevio.nugget.util.LoginAdManager;
import com.nortevio.support.core.utils.ToastUtils;

/**
 * The login sheet: phone and SMS code, or WeChat. Shown over the current screen with open(fm) from
 * an activity or show(fm) from a fragment; it closes itself once the user is logged in.
 */
public class LoginFragment extends DialogFragment implements LoginView {

    /**
     * Tag under which the sheet is added; show() looks it up so a second sheet is never stacked on
     * the first.
     */
    private static final String TAG = "LoginFragment";

    EditText phoneView;
    EditText codeView;
    TextView getCodeView;
    TextView loginView;
    ImageView avatarView;
    TextView loginTitleView;
    TextView loginDescView;
    LinearLayout wechartHintView;
    ImageView wechatLoginView;

    private Unbinder unbinder;
    private LoginPresenter presenter;
    private String loginAdPath;

    /**
     * Same as show(), so both names lead to the one guarded path.
     */
    public static void open(FragmentManager fragmentManager) {
        show(fragmentManager);
    }

    public static void show(FragmentManager fragmentManager) {
        // One sheet at a time.
        if (fragmentManager.findFragmentByTag(TAG) == null) {
            new LoginFragment().show(fragmentManager, TAG);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dialog without the platform title bar; a theme of 0 keeps the default theme.
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        presenter = new LoginPresenter(this);
        // The callback may arrive after the user logs in, or never; showLoginSuccess simply skips
        // the ad while loginAdPath is still null or empty.
        LoginAdManager.showLoginAd(getContext(), path -> loginAdPath = path);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.clearSharePlatform();
    }

    void onGetCodeClick(View view) {
        presenter.requestVerifyCode();
    }

    void onLoginClick(View view) {
        presenter.login();
    }

    void onWechatLogin() {
        ShareManager.getInstance(getContext()).authorize(Wechat.NAME);
    }

    void onClose(View view) {
        dismissAllowingStateLoss();
    }

    @Override
    public void showLoading() {
        // Disabling the login button while a request runs stops a second login from being sent.
        loginView.setEnabled(false);
    }

    @Override
    public void hideLoading() {
        loginView.setEnabled(true);
    }

    @Override
    public void showMessageRes(int resId) {
        ToastUtils.showToast(getContext(), resId);
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showToast(getContext(), message);
    }

    @Override
    public void showLoginSuccess() {
        // getActivity() is checked because the dialog needs an activity context, and the fragment
        // may already be detached.
        if (!TextUtils.isEmpty(loginAdPath) && getActivity() != null) {
            LoginSuccessDialog dialog = new LoginSuccessDialog(getActivity());
            dialog.setImageUrl(loginAdPath);
            dialog.showWithImage();
        }
        // Closes whether or not the ad showed; allowing state loss lets this run after the host
        // has saved its state.
        dismissAllowingStateLoss();
    }

    @Override
    public String getPhone() {
        // Trimmed so that stray spaces around a pasted number don't reach the presenter.
        return phoneView.getText().toString().trim();
    }

    @Override
    public String getVerifyCode() {
        return codeView.getText().toString().trim();
    }

    /**
     * The WeChat account has no phone yet: the sheet asks for one, and the login binds it to that
     * account.
     */
    @Override
    public void showShareDialog(ShareInfo info) {
        // Hides the WeChat hint and button so only the phone path remains, and shows the account's
        // nickname and avatar; an empty avatar leaves the current image in place.
        loginTitleView.setText(info.nickname);
        wechartHintView.setVisibility(View.GONE);
        wechatLoginView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(info.avatar)) {
            GlideUtil.with(this).load(info.avatar).into(avatarView);
        }
    }
}
