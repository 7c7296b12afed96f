/*
 * Switches an activity's input area between the soft keyboard and an emoji panel. with() fixes the
 * window's soft input mode and the bind methods store the views, then build() starts with the
 * panel hidden. The emotion button toggles between the two, and a touch released on the text puts
 * the keyboard back. Panel changes reach the listener through notifyState, so the listener set by
 * setKeyboardShowCondition hears only changes made after it is set; if it is set after build(), it
 * does not hear build's initial hide.
 */
package com.nortevio.ytxemotionkeyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Switches between the soft keyboard and the emoji panel: the emotion button hides one and shows
 * the other. The state listener hears each time the panel shows or hides.
 */
public class EmojiKeyboard {
    private final Activity activity;
    private final InputMethodManager inputManager;
    private View emotionLayout;
    private View contentView;
    private EditText editText;
    private KeyboardStateListener stateListener;

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(boolean isShow);
    }

    private EmojiKeyboard(Activity activity) {
        this.activity = activity;
        this.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * The window starts with its keyboard hidden and resizes for the keyboard rather than panning,
     * so the panel and keyboard occupy the same space below the content.
     */
    public static EmojiKeyboard with(Activity activity) {
        EmojiKeyboard keyboard = new EmojiKeyboard(activity);
        keyboard.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        return keyboard;
    }

    public EmojiKeyboard bindEmotionLayout(View emotionLayout) {
        this.emotionLayout = emotionLayout;
        return this;
    }

    public EmojiKeyboard bindContentView(View contentView) {
        this.contentView = contentView;
        return this;
    }

    public EmojiKeyboard bindEditText(EditText editText) {
        this.editText = editText;
        // Focus is taken at once so showSoftInput and hideSoftInput act on this field.
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, android.view.MotionEvent event) {
                // Touching the text brings the soft keyboard back in place of the panel.
                if (event.getAction() == android.view.MotionEvent.ACTION_UP && isPanelShown()) {
                    hidePanel();
                    showSoftInput();
                }
                // Returning false leaves the touch to the field itself, so cursor placement and
                // selection still work.
                return false;
            }
        });
        return this;
    }

    public EmojiKeyboard bindEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are mirror images: hide one input before showing the other, so both
                // never appear together.
                if (isPanelShown()) {
                    hidePanel();
                    showSoftInput();
                } else {
                    hideSoftInput();
                    showPanel();
                }
            }
        });
        return this;
    }

    public EmojiKeyboard build() {
        // Applies the hidden state to the bound panel. It does nothing when no panel is bound,
        // because hidePanel checks for null.
        hidePanel();
        return this;
    }

    public void setKeyboardShowCondition(KeyboardStateListener listener) {
        this.stateListener = listener;
    }

    /**
     * Reports false when no panel is bound, so toggles then try to show the panel, which is a
     * no-op without one.
     */
    public boolean isPanelShown() {
        return emotionLayout != null && emotionLayout.getVisibility() == View.VISIBLE;
    }

    /** Hides both the panel and the soft keyboard. */
    public void reset() {
        // The keyboard is hidden unconditionally; the panel check avoids a redundant listener
        // call.
        hideSoftInput();
        if (isPanelShown()) {
            hidePanel();
        }
    }

    private void showPanel() {
        if (emotionLayout != null) {
            emotionLayout.setVisibility(View.VISIBLE);
            notifyState(true);
        }
    }

    private void hidePanel() {
        // Both VISIBLE and INVISIBLE count as shown here, and a panel already GONE is skipped so
        // the listener hears no repeated hides; showPanel, by contrast, notifies on every call.
        if (emotionLayout != null && emotionLayout.getVisibility() != View.GONE) {
            emotionLayout.setVisibility(View.GONE);
            notifyState(false);
        }
    }

    private void notifyState(boolean shown) {
        if (stateListener != null) {
            stateListener.onKeyboardStateChanged(shown);
        }
    }

    private void showSoftInput() {
        if (editText != null) {
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        }
    }

    private void hideSoftInput() {
        // Without a bound field, the content view's window token is used to close the keyboard;
        // with neither view bound, nothing happens.
        View focus = editText != null ? editText : contentView;
        if (focus != null) {
            inputManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
