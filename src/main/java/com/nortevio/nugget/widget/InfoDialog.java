package com.nortevio.nugget.widget;

import android.content.Context;

import com.nortevio.nugget.dialog.SimpleDialog;

/**
 * A message with a single button that closes it.
 */
public class InfoDialog extends SimpleDialog {

    public InfoDialog(Context context) {
        super(context);
        // Empty cancel text hides the left button.
        setCancelText("");
    }
}
