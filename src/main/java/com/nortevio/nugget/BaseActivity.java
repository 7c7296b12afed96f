/*
 * Base for the app's screens, wiring the lifecycle, input and dialog handling that every activity
 * subclass shares. Key and touch events go first to the fragment in the container. Back presses
 * from the key and from the title bar's left icon all go through BackPressHelper. A back-stack
 * listener tells the current fragment whether the stack shrank, and the last count survives
 * recreation. onResume and onPause publish this activity to NuggetApplication, refresh the user
 * after a return from background, and bracket the tracker and share sessions; account-state
 * callbacks show dialogs built lazily and kept in fields.
 */
package com.nortevio.nugget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.nortevio.ngt.quotation.socket.QuotationSocketClient;
import com.nortevio.nugget.dialog.ForceLogoutDialog;
import com.nortevio.nugget.dialog.LoadingDialog;
import com.nortevio.nugget.dialog.LoginExpiredDialog;
import com.nortevio.nugget.dialog.SimpleDialog;
import com.nortevio.nugget.dialog.VipExpiredDialog;
import com.nortevio.nugget.event.KickEvent;
import com.nortevio.nugget.me.UserManager;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.support.sharesdk.ShareHelper;
import com.nortevio.nugget.support.widget.StatusBarTintHelper;
import com.nortevio.nugget.support.widget.TitleBar;
import com.nortevio.nugget.util.BackPressHelper;
import com.nortevio.nugget.util.FragmentUtil;
import com.nortevio.nugget.widget.InfoDialog;
import com.nortevio.support.core.utils.AppUtils;
import com.nortevio.support.core.utils.ToastUtils;
import com.qq.e.track.GDTTracker;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;

/**
 * Subclasses supply the presenter through createPresenter, which runs once in onCreate; the
 * default gives null, so code using presenter must allow for that.
 */
public abstract class BaseActivity<T extends BasePresenter> extends FragmentActivity implements BackPressHelper.BackInterceptor {
    protected T presenter;
    private StatusBarTintHelper tintManager;
    /**
     * Built with this activity as its BackInterceptor, so interceptBack below is offered to it.
     */
    private BackPressHelper backHandler = new BackPressHelper(this);
    /**
     * Back-stack depth last seen by the listener set up in onCreate; it is saved and restored
     * under "stackSize" so a recreated activity still compares against the right count.
     */
    private int backStackCount;
    /**
     * Set in onStop when the app as a whole has left the foreground; onResume reads it to refresh
     * the user and then clears it.
     */
    private boolean resumedFromStop;
    private boolean destroyed;
    private boolean showBackgroundToast;
    private ForceLogoutDialog progressDialog;
    private LoginExpiredDialog confirmDialog;
    private VipExpiredDialog alertDialog;
    private LoadingDialog dialog;

    private InfoDialog messageDialog;

    /**
     * Only a view with id title_bar that is a TitleBar gets wired; its left icon then acts like
     * the back key by calling handleBack.
     */
    private void initTitleBar() {
        View titleBar = findViewById(R.id.title_bar);
        if (titleBar instanceof TitleBar) {
            TitleBar bar = (TitleBar) titleBar;
            bar.setLeftIconAction(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    handleBack();
                }
            });
        }
    }

    /**
     * Called once from onCreate after the tint helper is set up; override to return the screen's
     * presenter.
     */
    protected T createPresenter() {
        return null;
    }

    /**
     * initialize views here if override <code>setContentView(int)</code>
     */
    protected void initViews() {

    }

    private void initTintManager() {
        if (isTintEnabled()) {
            tintManager = createTintManager();
        }
    }

    /**
     * Override to return true to have createTintManager run during onCreate.
     */
    protected boolean isTintEnabled() {
        return false;
    }

    /**
     * The fragment now in the container sees each key event first; if its onDispatchKeyEvent
     * returns true the event is consumed and normal dispatch, including onKeyDown, is skipped.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        BaseFragment fragment = currentFragment();
        if (fragment != null && fragment.onDispatchKeyEvent(event)) {
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Touch events get the same first pass through the container fragment as key events.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        BaseFragment fragment = currentFragment();
        if (fragment != null && fragment.onDispatchTouchEvent(ev)) {
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Default tint is visible and colored with colorPrimaryDark; subclasses may override to change
     * it.
     */
    protected StatusBarTintHelper createTintManager() {
        StatusBarTintHelper helper = new StatusBarTintHelper(this);
        helper.setTintVisible(true);
        helper.setTintColor(getResources().getColor(R.color.colorPrimaryDark));
        return helper;
    }

    protected void handleBack() {
        backHandler.handleBack();
    }

    /**
     * Gives the fragment FragmentUtil finds in the container, or null when there is none or it is
     * not a BaseFragment, so callers must check for null.
     */
    private BaseFragment currentFragment() {
        Fragment fragment = FragmentUtil.findContainerFragment(getSupportFragmentManager());
        return fragment instanceof BaseFragment ? (BaseFragment) fragment : null;
    }

    /**
     * The back key is always consumed here and routed through handleBack, so the framework's
     * default back handling never runs from this path.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only when the app is no longer in the foreground is the return flagged and the optional
        // toast shown.
        if (!AppUtils.isAppInForeground(this.getApplicationContext())) {
            resumedFromStop = true;
            if (showBackgroundToast) {
                ToastUtils.showToast(this.getApplicationContext(), R.string.app_is_background);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Saving the depth lets the back-stack listener tell pops from pushes after the activity is
     * recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("stackSize", backStackCount);
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        super.onRestoreInstanceState(state);
        // Reads the key written in onSaveInstanceState; getInt gives 0 if it is absent.
        backStackCount = state.getInt("stackSize");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        destroyed = false;
        // Every activity creation asks the quotation socket client to connect.
        QuotationSocketClient.getInstance().connect();
        initTintManager();
        presenter = createPresenter();
        // Example: with backStackCount 2, a pop to 1 passes true to the fragment now on top and a
        // push to 3 passes false; the count is only updated when that fragment is a BaseFragment.
        getSupportFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                BaseFragment fragment = currentFragment();
                if (fragment != null) {
                    int stackSize = getSupportFragmentManager().getBackStackEntryCount();
                    fragment.onBackStackChanged(stackSize < backStackCount);
                    backStackCount = stackSize;
                }
            }
        });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets code that holds this activity check isActivityDestroyed before using it.
        destroyed = true;
    }

    public boolean isActivityDestroyed() {
        return destroyed;
    }

    /**
     * Only MainActivity intercepts: it hands itself to handleBackFor and reports the press as
     * handled; other screens return false and leave it to BackPressHelper.
     */
    @Override
    public boolean interceptBack() {
        if (this instanceof MainActivity) {
            backHandler.handleBackFor((Activity) this);
            return true;
        }
        return false;
    }

    public void showLogin() {
        LoginFragment.open(getSupportFragmentManager());
    }

    /**
     * The server no longer accepts the login: the dialog logs out and offers to log in again.
     */
    public void onNeedLogin() {
        showConfirmDialog();
    }

    /**
     * The account needs a phone number bound to it, which the login screen asks for.
     */
    public void onNeedBind() {
        showLogin();
    }

    /**
     * Shows a new notice with the got-it confirm text on each call; unlike the other dialogs it is
     * not kept in a field.
     */
    public void onAccountFrozen() {
        SimpleDialog frozen = new SimpleDialog(this);
        frozen.setTitleText(getString(R.string.core_account_frozen));
        frozen.setCancelText("");
        frozen.setConfirmText(getString(R.string.core_got_it));
        frozen.show();
    }

    /**
     * Another device has logged in with this account: the dialog logs out and offers to log in
     * again, and the screens that show account data hear of it through KickEvent.
     */
    public void onSessionKicked() {
        // A kept dialog that is no longer showing is dropped so showProgressDialog builds a new
        // one; one still showing is reused, so repeated kicks do not stack dialogs.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog = null; // the dialog logs out as it is made: a new kick makes a new one
        }
        showProgressDialog();
        // Posted after the dialog is shown, to every subscriber of the default EventBus.
        EventBus.getDefault().post(new KickEvent());
    }

    /**
     * Builds the ForceLogoutDialog on first use and then shows that same instance.
     */
    public void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ForceLogoutDialog(this);
        }
        progressDialog.show();
    }

    /**
     * Same lazy pattern for LoginExpiredDialog; onNeedLogin comes here.
     */
    public void showConfirmDialog() {
        if (confirmDialog == null) {
            confirmDialog = new LoginExpiredDialog(this);
        }
        confirmDialog.show();
    }

    /**
     * Same lazy pattern for VipExpiredDialog.
     */
    public void showAlertDialog() {
        if (alertDialog == null) {
            alertDialog = new VipExpiredDialog(this);
        }
        alertDialog.show();
    }

    /**
     * Reuses one LoadingDialog and skips show when it is already up, so repeated calls before
     * hideMessageDialog show it once.
     */
    public void showMessageDialog() {
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * hide keeps the dialog for the next showMessageDialog; calling this before any show does
     * nothing.
     */
    public void hideMessageDialog() {
        if (dialog != null) {
            dialog.hide();
        }
    }

    protected final View findView(int id) {
        return findViewById(id);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Published as a weak reference so the application's field never keeps a finished activity
        // alive; onPause clears it.
        NuggetApplication.getInstance().currentActivity = new WeakReference<BaseActivity>(this);
        // Only a return from a stop that left the app in the background refreshes the user; the
        // flag is then cleared for the next cycle.
        if (resumedFromStop) {
            UserManager.refreshUser();
        }
        resumedFromStop = false;
        checkPendingNotice();
        // Tracker calls are wrapped in catch Throwable, so any failure in them, even an Error, is
        // printed and does not stop the rest of onResume.
        try {
            if (AppInitHelper.getInstance().gdtTracked) {
                GDTTracker.onSessionStart(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ShareHelper.getInstance().onResume();
    }

    /**
     * loginPending is cleared before opening, so the pending action runs once, on the first
     * activity to resume after it is set.
     */
    protected void checkPendingNotice() {
        if (NuggetApplication.getInstance().loginPending) {
            NuggetApplication.getInstance().loginPending = false;
            AdviserWechatRepository.openWechat(this, "");
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared here, so between this pause and the next resume no activity is reported as
        // current.
        NuggetApplication.getInstance().currentActivity = null;
        try {
            if (AppInitHelper.getInstance().gdtTracked) {
                GDTTracker.onSessionEnd(this);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        ShareHelper.getInstance().onPause();
    }

    /**
     * Both overloads run initViews and then initTitleBar right after the layout is attached, so
     * findViewById works inside initViews.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        initViews();
        initTitleBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initViews();
        initTitleBar();
    }

    /**
     * These three overloads always add the replacement to the back stack; the boolean overload
     * lets the caller choose.
     */
    protected final void showFragment(BaseFragment fragment) {
        FragmentUtil.replaceFragmentInContainer(getSupportFragmentManager(), fragment, true);
    }

    protected final void showFragment(BaseFragment fragment, String tag) {
        FragmentUtil.replaceFragmentInContainer(getSupportFragmentManager(), fragment, tag, true);
    }

    protected final void showFragment(BaseFragment fragment, String tag, boolean isAnimate) {
        FragmentUtil.replaceFragmentInContainer(getSupportFragmentManager(), fragment, tag, true, isAnimate);
    }

    protected final void showFragment(BaseFragment fragment, boolean addToBackStack) {
        FragmentUtil.replaceFragmentInContainer(getSupportFragmentManager(), fragment, addToBackStack);
    }

    /**
     * One InfoDialog is reused; its texts are replaced on every call, even while it is showing,
     * and show is only called when it is hidden.
     */
    public void showInfoDialog(String title, String content, String confirmText) {
        if (messageDialog == null) {
            messageDialog = new InfoDialog(this);
        }
        messageDialog.setTitleText(title);
        messageDialog.setContentText(content);
        messageDialog.setConfirmText(confirmText);
        if (!messageDialog.isShowing()) {
            messageDialog.show();
        }
    }
}
