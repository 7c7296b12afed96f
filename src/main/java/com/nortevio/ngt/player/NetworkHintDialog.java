/*
 * Builds the confirmation dialog once and shows that same dialog on each later show() call,
 * passing the button presses on to whichever listener is set at the time.
 */
package com.nortevio.ngt.player;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Asks before playing over a mobile network: confirm plays on, cancel pauses.
 */
public class NetworkHintDialog {
    private final Context context;
    /**
     * Read when a button is pressed, so a listener set after show() still gets the press; with
     * null, a press only closes the dialog.
     */
    private NetworkHintListener listener;
    private AlertDialog dialog;

    public interface NetworkHintListener {
        void onConfirm();

        void onCancel();
    }

    public NetworkHintDialog(Context context) {
        this.context = context;
    }

    public void setListener(NetworkHintListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (dialog == null) {
            dialog = new AlertDialog.Builder(context)
                    .setMessage(R.string.player_network_hint)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onConfirm();
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onCancel();
                            }
                        }
                    })
                    .create();
        }
        // A call while the dialog is already visible does nothing.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }
}
