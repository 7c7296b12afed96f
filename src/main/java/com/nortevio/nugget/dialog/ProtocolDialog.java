/*
 * A dialog that shows a title, body text and a close button. The setters only store the texts, and
 * each show() copies them into the views. The views are looked up in onCreate, which runs during
 * the first show, so they cannot be filled earlier.
 */
package com.nortevio.nugget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class ProtocolDialog extends Dialog {
    TextView titleView, contentView;
    ImageView closeButton;
    private String title, content;
    
    public ProtocolDialog(Context context) {
        super(context, R.style.BaseDialog);
    }

    /**
     * This String overload stores text for the dialog's own title view and does not call
     * Dialog.setTitle, so the window title is left as it is.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_protocol);
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        closeButton = (ImageView) findViewById(R.id.iv_close);
        // The close click is wrapped in the tracing engine's enter and exit calls around
        // dismiss().
        closeButton.setOnClickListener(new View.OnClickListener() {
                                           @Override
                                           public void onClick(View v) {
                                               NBSEventTraceEngine.onClickEventEnter(v, this);
                                               dismiss();
                                               NBSEventTraceEngine.onClickEventExit();
                                           }
                                       }
        );
    }

    @Override
    public void show() {
        // super.show() must come first so onCreate has bound the views; texts set after this take
        // effect on the next show().
        super.show();
        titleView.setText(title);
        contentView.setText(content);
    }
}
