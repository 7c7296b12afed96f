/*
 * A single operation that undoes a registration, implemented by ListenerDetacher.
 */
package com.nortevio.ytxemotionkeyboard.keyboard;

/**
 *
 *
 * 软键盘载入方式： 可抽离
 *
 */
public interface Detachable {
    void detach();
}
