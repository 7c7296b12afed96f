/*
 * Builds the Me tab's views in onViewCreated and then keeps them in step with the login state.
 * showUser runs once there and again on each LoginStatusChangedEvent while the view exists. For a
 * logged-in user it asks MePresenter for the sign-in state and the service info, and the MeView
 * methods below set the sign button, the points, the banners and the cache toasts. The EventBus
 * registration lasts as long as the view: it is made at the end of onViewCreated and undone in
 * onDestroyView.
 */
package com.nortevio.nugget.me;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.User;
import com.nortevio.nugget.HomeFragment;
import com.nortevio.nugget.LazyFragment;
import com.nortevio.nugget.R;
import com.nortevio.nugget.dialog.PhoneDialog;
import com.nortevio.nugget.event.LoginStatusChangedEvent;
import com.nortevio.nugget.home.BannerPagerAdapter;
import com.nortevio.nugget.me.login.LoginFragment;
import com.nortevio.nugget.me.message.MessageCenterFragment;
import com.nortevio.nugget.util.FragmentUtil;
import com.nortevio.nugget.util.OnlineConfig;
import com.nortevio.support.core.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.List;

/**
 * The Me tab: the user (or the way to log in), daily sign-in and points, the user banners, the
 * message center and clearing the chart cache.
 */
public class MeFragment extends LazyFragment<MePresenter> implements MeView {

    private TextView nicknameView;
    private TextView phoneView;
    private TextView loginView;
    private TextView signView;
    private TextView scoreView;
    private ViewPager bannerPager;
    private BannerPagerAdapter bannerAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    protected MePresenter createPresenter() {
        return new MePresenter(new MeDataService(), this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        nicknameView = (TextView) view.findViewById(R.id.tv_me_nickname);
        phoneView = (TextView) view.findViewById(R.id.tv_me_phone);
        loginView = (TextView) view.findViewById(R.id.tv_me_login);
        signView = (TextView) view.findViewById(R.id.tv_me_sign);
        scoreView = (TextView) view.findViewById(R.id.tv_me_score);
        bannerPager = (ViewPager) view.findViewById(R.id.vp_me_banner);
        bannerAdapter = new BannerPagerAdapter(bannerPager);
        bannerAdapter.setPageType("me");
        bannerAdapter.setOnBannerClickListener(advertisement -> HomeFragment.openBanner(getActivity(), advertisement));
        bannerPager.setAdapter(bannerAdapter);
        // The login dialog is shown as a child of this fragment.
        loginView.setOnClickListener(v -> LoginFragment.show(getChildFragmentManager()));
        // The button asks the presenter with true, while showUser asks with false.
        signView.setOnClickListener(v -> presenter.signIn(true));
        view.findViewById(R.id.tv_me_messages).setOnClickListener(v -> FragmentUtil.replaceFragmentInContainer(
                getActivity().getSupportFragmentManager(), new MessageCenterFragment(), true));
        view.findViewById(R.id.tv_me_clear_cache).setOnClickListener(v -> presenter.clearChartCache());
        // The ordered services, the customer service phone and the hidden environment switch (ENVSwitch).
        LayoutInflater.from(getContext()).inflate(R.layout.layout_me_entries, (ViewGroup) view, true);
        // These lookups work only because the entries were just inflated into this view with
        // attachToRoot set to true.
        view.findViewById(R.id.tv_me_ordered_services).setOnClickListener(v -> {
            // Ordered services need a user; without one, the tap opens login instead.
            if (UserManager.getInstance().isLoggedIn()) {
                startActivity(OrderedServicesActivity.newIntent(getActivity()));
            } else {
                LoginFragment.show(getChildFragmentManager());
            }
        });
        view.findViewById(R.id.tv_me_customer_phone).setOnClickListener(v -> {
            PhoneDialog dialog = new PhoneDialog(getActivity());
            dialog.setPhoneTitle(getString(R.string.me_customer_phone));
            dialog.setPhoneNumber(OnlineConfig.getCustomerServiceHotline(getContext()));
            dialog.show();
        });
        presenter.initShareSdk(getContext());
        // Registered only once every view is found, since showUser writes to them.
        EventBus.getDefault().register(this);
        showUser();
    }

    @Override
    public void onDestroyView() {
        // Unregistered before the view goes, so no event reaches showUser after the views are
        // gone.
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginStatusChangedEvent(LoginStatusChangedEvent event) {
        showUser();
    }

    /** The logged-in user with the sign-in state, or the entry to log in. */
    private void showUser() {
        boolean loggedIn = UserManager.getInstance().isLoggedIn();
        User user = UserManager.getInstance().getUser();
        // The user is read only when logged in; the ternary skips it otherwise, so a logged-out
        // user object is never dereferenced.
        nicknameView.setText(loggedIn ? user.nickname : "");
        phoneView.setText(loggedIn ? user.phone : "");
        loginView.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        signView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        scoreView.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        // another user's points are not shown; this user's come with the sign-in state
        scoreView.setText("");
        if (loggedIn) {
            presenter.signIn(false);
            presenter.loadServiceInfo();
        }
    }

    @Override
    public void showAdvertisements(List<Advertisement> advertisements) {
        bannerAdapter.setAdvertisements(advertisements);
        // An empty list hides the pager instead of leaving a blank strip.
        bannerPager.setVisibility(advertisements.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void showCacheCleared(Boolean cached) {
        ToastUtils.showToast(getContext(), R.string.me_cache_cleared);
    }

    @Override
    public void showCacheError() {
        ToastUtils.showToast(getContext(), R.string.me_cache_error);
    }

    @Override
    public void showServiceInfo() {
        // Reads the phone again from UserManager rather than from an argument.
        phoneView.setText(UserManager.getInstance().getUser().phone);
    }

    @Override
    public void showScore(int score) {
        scoreView.setText(String.valueOf(score));
    }

    /** Not signed in today: the sign-in button is offered. */
    @Override
    public void unregisterFromParent() {
        signView.setEnabled(true);
        signView.setText(R.string.me_sign_in);
    }

    /** Signed in today already. */
    @Override
    public void isEffectivelyVisible() {
        signView.setEnabled(false);
        signView.setText(R.string.me_signed_in);
    }

    /** Signed in just now: the points have grown. */
    @Override
    public void showScoreRefreshed() {
        // Sets the same already-signed-in state, then adds a toast.
        isEffectivelyVisible();
        ToastUtils.showToast(getContext(), R.string.me_sign_in_done);
    }
}
