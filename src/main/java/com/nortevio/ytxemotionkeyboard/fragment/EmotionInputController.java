/*
 * Wraps one EmotionTextInputFragment behind a builder and forwards the root view, callback,
 * panel-state query and reset calls to it. Until createFragment has been called on the builder,
 * every forwarding method does nothing and isPanelOpen returns false.
 */
package com.nortevio.ytxemotionkeyboard.fragment;

import android.view.View;

import com.nortevio.ytxemotionkeyboard.callback.EmotionInputCallback;

/**
 * 表情输入控制类
 */
public class EmotionInputController {
    private EmotionTextInputFragment fragment;
    /**
     * Static, so the value set by any builder applies to all controllers. EmotiomComplateFragment
     * reads it while building its grids, so it must be set before those pages are created.
     */
    private static Boolean showOnStart;

    private EmotionInputController() {
    }

    public static Boolean getShowOnStart() {
        return showOnStart;
    }

    public static class EmotionInputControllerBuilder {
        EmotionInputController controller;

        public EmotionInputControllerBuilder() {
            controller = new EmotionInputController();
        }

        public EmotionInputControllerBuilder createFragment() {
            controller.fragment = (EmotionTextInputFragment) EmotionTextInputFragment.newInstance(EmotionTextInputFragment.class, null);
            return this;
        }

        public EmotionInputControllerBuilder setShowOnStart(Boolean showOnStart) {
            EmotionInputController.showOnStart = showOnStart;
            return this;
        }

        public EmotionInputController build() {
            // Returns the same controller on every call, so a second build() yields the already
            // configured object.
            return controller;
        }
    }

    public void bindView(View rootView) {
        if (fragment != null) {
            fragment.setRootView(rootView);
        }
    }

    public void setInputCallback(EmotionInputCallback inputCallback) {
        if (fragment != null) {
            fragment.setInputCallback(inputCallback);
        }
    }

    /**
     * 表情开关是否打开
     */
    public boolean isPanelOpen() {
        return fragment == null ? false : fragment.isEmotionPanelOpen();
    }

    /**
     * 重置输入状态
     */
    public void resetInput() {
        if (fragment != null) {
            fragment.resetInputState();
        }
    }

    public EmotionTextInputFragment getFragment() {
        return fragment;
    }
}
