package com.nortevio.nugget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stands in MainActivity for a tab whose own fragment is not joined yet: shows the tab's name.
 */
public class TabPlaceholderFragment extends Fragment {

    public static TabPlaceholderFragment newInstance(String title) {
        TabPlaceholderFragment fragment = new TabPlaceholderFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = new TextView(inflater.getContext());
        view.setGravity(Gravity.CENTER);
        view.setText(getArguments().getString("title"));
        return view;
    }
}
