/*
 * Receives the keyboard's new state each time it changes between shown and hidden.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

/**
 *
 *
 * 软键盘可视监听
 *
 */
public interface KeyboardVisibilityListener {
    void onVisibilityChanged(boolean keyboardVisible);
}
