package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Base of the keyboard's fragments: keeps the arguments in {@code arguments} and lets the subclass
 * find its views in initView once the view exists.
 */
public abstract class EmojiBaseFragment extends Fragment {
    protected Bundle arguments;

    public static Fragment newInstance(Class<? extends EmojiBaseFragment> type, Bundle args) {
        try {
            Fragment fragment = type.newInstance();
            fragment.setArguments(args);
            return fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException("cannot create " + type.getName(), e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arguments = getArguments() == null ? new Bundle() : getArguments();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    protected abstract void initView(View view);
}
