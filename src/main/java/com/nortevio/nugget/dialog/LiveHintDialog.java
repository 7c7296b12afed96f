/*
 * A SimpleDialog with live-hint title, content and button labels taken from string resources,
 * forwarding each button click to an optional LiveHintListener.
 */
package com.nortevio.nugget.dialog;

import android.content.Context;

import com.nortevio.nugget.R;

public class LiveHintDialog extends SimpleDialog {

    private LiveHintListener listener;

    public LiveHintDialog(Context context) {
        super(context);
        // Texts are only stored here; SimpleDialog.show applies them.
        setTitleText(context.getResources().getString(R.string.dialog_hint_title));
        setContentText(context.getResources().getString(R.string.dialog_live_hint_content));
        setCancelText(context.getResources().getString(R.string.dialog_live_left_bottom));
        setConfirmText(context.getResources().getString(R.string.dialog_live_right_bottom));
    }

    public void setListener(LiveHintListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onLeftClick() {
        // The parent dismisses first, so the listener runs with the dialog already closed.
        super.onLeftClick();
        if (listener != null) {
            listener.onLeftCancel();
        }
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // Skipped when no listener is set; the dialog still closes.
        if (listener != null) {
            listener.onRightConfirm();
        }
    }

    public interface LiveHintListener {
        void onRightConfirm();

        void onLeftCancel();
    }
}
