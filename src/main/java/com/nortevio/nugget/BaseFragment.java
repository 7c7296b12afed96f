package com.nortevio.nugget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.nortevio.nugget.util.BackPressHelper;
import com.nortevio.sensorsdata.SensorsAnalytics;

public abstract class BaseFragment<T extends LoadingPresenter> extends Fragment implements BackPressHelper.BackInterceptor {
    protected T presenter;

    /**
     * The presenter is made after onFragmentCreate, so createPresenter can use what that hook read
     * from the arguments.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onFragmentCreate(savedInstanceState);
        presenter = createPresenter();
    }

    protected void onFragmentCreate(Bundle savedInstanceState) {

    }

    protected T createPresenter() {
        return null;
    }

    /**
     * 0 means the subclass builds its view in onCreateView itself.
     */
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * LazyFragment tracks the page each time it becomes visible, so only other fragments track it
     * on resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!isLazyEnabled()) {
            beforeShow();
        }
    }

    protected boolean isLazyEnabled() {
        return this instanceof LazyFragment;
    }

    /**
     * Sends the page-view event. Nothing is sent unless a subclass adds a property such as the
     * title.
     */
    protected void beforeShow() {
        buildSensorsEvent().track3();
    }

    protected SensorsAnalytics.SensorsEventBuilder buildSensorsEvent() {
        return new SensorsAnalytics.SensorsEventBuilder("$AppViewScreen");
    }

    /** Colours the host window's status bar. */
    protected void setStatusBarColor(int color) {
        getActivity().getWindow().setStatusBarColor(color);
    }

    /** Closes the screen this fragment fills. */
    protected void close() {
        getActivity().finish();
    }

    /**
     * Called by BaseActivity for the fragment in its container before the activity handles the
     * key; true consumes it.
     */
    public boolean onDispatchKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean onDispatchTouchEvent(MotionEvent event) {
        return false;
    }

    /**
     * popped is true when the back stack got shorter.
     */
    public void onBackStackChanged(boolean popped) {

    }

    @Override
    public boolean interceptBack() {
        return false;
    }
}
