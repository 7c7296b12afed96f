/*
 * Lazily creates one shared factory instance using double-checked locking. It builds emoji picker
 * fragments whose map type travels in the arguments bundle under "EMOTION_MAP_TYPE", the key that
 * EmotiomComplateFragment.findViews reads.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class EmotionFragmentFactory {

    private static EmotionFragmentFactory instance = null;

    private EmotionFragmentFactory() {

    }

    public static EmotionFragmentFactory getInstance() {
        if (instance == null) {
            synchronized (EmotionFragmentFactory.class) {
                if (instance == null) {
                    instance = new EmotionFragmentFactory();
                }
            }
        }
        return instance;
    }

    public Fragment createEmotionFragment(int type) {
        Bundle bundle = new Bundle();
        bundle.putInt("EMOTION_MAP_TYPE", type);
        return EmotiomComplateFragment.newInstance(EmotiomComplateFragment.class, bundle);
    }
}
