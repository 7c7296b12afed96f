package com.nortevio.nugget.util;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Puts a screen's fragment into the activity's content area (android.R.id.content) and finds it
 * there again.
 */
public class FragmentUtil {

    public static Fragment findContainerFragment(FragmentManager fragmentManager) {
        return fragmentManager.findFragmentById(android.R.id.content);
    }

    public static void replaceFragmentInContainer(FragmentManager fragmentManager, Fragment fragment, boolean addToBackStack) {
        replaceFragmentInContainer(fragmentManager, fragment, null, addToBackStack);
    }

    public static void replaceFragmentInContainer(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack) {
        replaceFragmentInContainer(fragmentManager, fragment, tag, addToBackStack, false);
    }

    /**
     * The back-stack entry is named by the tag, so popping it brings back the fragment before.
     */
    public static void replaceFragmentInContainer(FragmentManager fragmentManager, Fragment fragment, String tag, boolean addToBackStack, boolean isAnimate) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (isAnimate) {
            transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        transaction.replace(android.R.id.content, fragment, tag);
        if (addToBackStack) {
            transaction.addToBackStack(tag);
        }
        transaction.commit();
    }
}
