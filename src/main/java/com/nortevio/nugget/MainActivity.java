/*
 * Shows one of five tab fragments at a time and keeps the bottom bar's selection in step with it.
 * Each tab's fragment is added once under the tab's enum name as its tag, then only shown or
 * hidden, so lookups by that tag find it again, including after the activity is recreated. The
 * chosen tab comes from the intent's extras, from the saved state, or defaults to home, and is
 * saved again in onSaveInstanceState. On each start it shows the first-run guide unless the
 * guide-finished preference is set; a GuideFinishEvent from the default EventBus sets that
 * preference and removes the guide. The activity is registered on the bus in onCreate and
 * unregistered in onDestroy.
 */
package com.nortevio.nugget;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.nortevio.nugget.dialog.GoldStockDialog;
import com.nortevio.nugget.event.GuideFinishEvent;
import com.nortevio.nugget.navigation.NuggetNavigationHandler;
import com.nortevio.nugget.navigation.NuggetNavigator;
import com.nortevio.nugget.support.cache.AdviserWechatRepository;
import com.nortevio.nugget.widget.RotateAnimationImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The main screen: five tabs (home, optional stocks, examine, stock selection, me) over a bar at
 * the bottom, the turning gold-stock button, and on the first start the guide over everything.
 * Extras: "navigateType" (a Tab) opens that tab and hands "navigate_data" to its fragment;
 * "is_notification_navigation" (a cold start from a notification) opens the notification's target.
 */
public class MainActivity extends BaseActivity {

    public enum Tab {
        TAB_HOME, TAB_OPTIONAL, TAB_EXAMINE, TAB_SELECT_STOCK, TAB_ME
    }

    /**
     * Name of the preferences file that holds only the guide-finished flag.
     */
    private static final String PREFS = "main";
    private static final String KEY_GUIDE_FINISHED = "guide_finished";

    LinearLayout tabContainer;
    ViewStub guideStub;
    View goldStockContainer;
    RotateAnimationImageView rotateAnimationImageView;
    View homeTab;
    View optionalTab;
    View examineStockTab;
    View selectStockTab;
    View meTab;

    private Unbinder unbinder;
    /**
     * Set by every switchTab call, so it is non-null once onCreate has returned.
     */
    private Tab currentTab;
    /**
     * The guide container inflated from guideStub; null until the guide is first shown.
     */
    private View guideView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        unbinder = ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        // On recreation the tab fragments are restored by the fragment manager, so switchTab finds
        // them by tag and shows the saved tab instead of adding new ones.
        if (savedInstanceState != null) {
            currentTab = (Tab) savedInstanceState.getSerializable("currentTab");
        }
        // A tab named by the intent wins over the saved tab, also on recreation, because the
        // launching intent still carries the extra.
        if (!handleNavigation(getIntent())) {
            switchTab(currentTab != null ? currentTab : Tab.TAB_HOME);
        }
        showGuideIfFirstRun();
        // cold start from a notification (NotificationClickHandler): open the notification's target
        if (savedInstanceState == null && getIntent().getBooleanExtra("is_notification_navigation", false)) {
            NuggetNavigator.startIntents(this, NuggetNavigationHandler.getInstance().resolveIntents(this, getIntent()));
        }
        AppInitHelper.getInstance().initSdkOfMainActivity(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent, so later getIntent calls see the new extras.
        setIntent(intent);
        // Unlike onCreate, there is no fallback here: if the new intent names no tab, the current
        // tab stays.
        handleNavigation(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("currentTab", currentTab);
    }

    @Override
    protected void onDestroy() {
        // Unregistering first means no GuideFinishEvent reaches this activity once its views are
        // unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Opens the tab that the intent names and hands its data to the tab's fragment.
     *
     * @return false when the intent names no tab
     */
    private boolean handleNavigation(Intent intent) {
        Tab tab = (Tab) intent.getSerializableExtra("navigateType");
        if (tab == null) {
            return false;
        }
        // Switches first, because commitNow adds a new fragment at once and makes it findable by
        // tag on the next line.
        switchTab(tab);
        Parcelable data = intent.getParcelableExtra("navigate_data");
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(tab.name());
        // Data goes only to a fragment that implements ValueCallback; without data, or for any
        // other fragment, the tab is still switched and the method still returns true.
        if (data != null && fragment instanceof ValueCallback) {
            ((ValueCallback) fragment).onResult(data);
        }
        return true;
    }

    public Tab getCurrentTab() {
        return currentTab;
    }

    /**
     * Shows the tab's fragment (made on its first use) and hides the others, which keep their state.
     */
    public void switchTab(Tab tab) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Walks all five tabs in one transaction, so the chosen fragment appears and the others
        // disappear together, with no frame where two show.
        for (Tab other : Tab.values()) {
            Fragment fragment = manager.findFragmentByTag(other.name());
            if (other == tab) {
                if (fragment == null) {
                    // The tag must be tab.name(), the same key used by every findFragmentByTag
                    // call in this class.
                    transaction.add(R.id.fl_main_content, createTabFragment(tab), tab.name());
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null) {
                transaction.hide(fragment);
            }
        }
        // commitNow runs the transaction before returning, so currentTab and the fragment state
        // agree when this method ends.
        transaction.commitNow();
        currentTab = tab;
        // Exactly one of the five bar items ends up selected, the one matching tab.
        homeTab.setSelected(tab == Tab.TAB_HOME);
        optionalTab.setSelected(tab == Tab.TAB_OPTIONAL);
        examineStockTab.setSelected(tab == Tab.TAB_EXAMINE);
        selectStockTab.setSelected(tab == Tab.TAB_SELECT_STOCK);
        meTab.setSelected(tab == Tab.TAB_ME);
    }

    /**
     * The tabs whose fragments are not joined yet show a placeholder with the tab's name.
     */
    private Fragment createTabFragment(Tab tab) {
        switch (tab) {
            case TAB_OPTIONAL:
                return new com.nortevio.nugget.quote.OptionalStockFragment();
            case TAB_EXAMINE:
                return new com.nortevio.nugget.examine.ExamineStockFragment();
            case TAB_SELECT_STOCK:
                return new com.nortevio.nugget.quote.select.SelectStockFragment();
            case TAB_ME:
                return new com.nortevio.nugget.me.MeFragment();
            // TAB_HOME, the only value without its own case, falls through to here.
            default:
                return new HomeFragment();
        }
    }

    private void showGuideIfFirstRun() {
        SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        // The guideView check keeps the stub from being inflated twice; a ViewStub can be inflated
        // only once.
        if (prefs.getBoolean(KEY_GUIDE_FINISHED, false) || guideView != null) {
            return;
        }
        guideView = guideStub.inflate();
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_guide_container, new GuideFragment(), "guide")
                .commitNow();
    }

    @Subscribe
    public void onGuideFinish(GuideFinishEvent event) {
        // The flag is stored before the guide is removed, so the next start skips the guide.
        getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean(KEY_GUIDE_FINISHED, true).apply();
        Fragment guide = getSupportFragmentManager().findFragmentByTag("guide");
        if (guide != null) {
            getSupportFragmentManager().beginTransaction().remove(guide).commitNow();
        }
        if (guideView != null) {
            // The inflated container stays in the layout; hiding it uncovers the tabs underneath.
            guideView.setVisibility(View.GONE);
        }
    }

    /**
     * The gold-stock button: the cached gold-stock advertisement, whose copy button shows the
     * adviser's WeChat number.
     */
    void onClickLive() {
        final GoldStockDialog dialog = new GoldStockDialog(this);
        dialog.setListener(new GoldStockDialog.GoldStockListener() {
            @Override
            public void onCopyClick() {
                // The dialog is closed before WeChat is opened.
                dialog.dismiss();
                AdviserWechatRepository.openWechat(MainActivity.this, "");
            }
        });
        dialog.showIfAvailable();
    }

    /**
     * Every tab handler goes through switchTab, so the shown fragment, currentTab and the bar's
     * selection change together.
     */
    void onClickHome() {
        switchTab(Tab.TAB_HOME);
    }

    void onClickOptional() {
        switchTab(Tab.TAB_OPTIONAL);
    }

    void onClickExamine() {
        switchTab(Tab.TAB_EXAMINE);
    }

    void onClickSelectStock() {
        switchTab(Tab.TAB_SELECT_STOCK);
    }

    void onClickMe() {
        switchTab(Tab.TAB_ME);
    }
}
