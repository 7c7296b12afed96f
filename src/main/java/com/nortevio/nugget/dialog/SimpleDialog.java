/*
 * A themed dialog with a title, content text and up to two buttons, whose texts are stored by
 * setters and applied to the views only in show(). onCreate inflates getLayoutId's layout and
 * initViews wires the left and right buttons to onLeftClick and onRightClick, which dismiss by
 * default and are the hooks subclasses override. Each text that is null or empty hides its view;
 * the button divider and bottom bar follow from which buttons remain.
 */
package com.nortevio.nugget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class SimpleDialog extends Dialog {

    /**
     * Found in initViews, so null until onCreate.
     */
    TextView titleView;
    TextView contentView;
    TextView leftView;
    TextView rightView;
    ViewGroup bottomContainer;
    private View firstDivider;
    private View secondDivider;

    private String titleText;
    private String contentText;
    private String confirmText;
    private String cancelText;

    public SimpleDialog(Context context) {
        this(context, R.style.BaseDialog);
    }

    public SimpleDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Default labels; subclasses replace them, or blank them to hide a button, before show.
        confirmText = context.getResources().getString(R.string.confirm);
        cancelText = context.getResources().getString(R.string.cancel);
    }

    public Activity getActivity() {
        Context context = getContext();
        if (context instanceof ContextThemeWrapper) {
            // Dialog wraps a themed context in a ContextThemeWrapper, so one unwrap yields the
            // constructor's context, which must be an Activity for the cast.
            return (Activity) ((ContextThemeWrapper) context).getBaseContext();
        } else {
            return (Activity) context;
        }
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    /**
     * Override hook; the layout must contain the ids initViews looks up, since listeners are set
     * on left and right without a null check.
     */
    protected int getLayoutId() {
        return R.layout.dialog_simple;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    protected void initViews() {
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content);
        leftView = (TextView) findViewById(R.id.left);
        rightView = (TextView) findViewById(R.id.right);
        bottomContainer = (ViewGroup) findViewById(R.id.ll_bottom_container);
        firstDivider = findViewById(R.id.line2);
        secondDivider = findViewById(R.id.line3);
        // The trace hooks wrap the overridable handlers, so subclass work inside onLeftClick or
        // onRightClick falls within the traced click.
        leftView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onLeftClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                onRightClick();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    public void setConfirmText(String confirmText) {
        this.confirmText = confirmText;
    }

    protected void onLeftClick() {
        dismiss();
    }

    public void setCancelText(String cancelText) {
        this.cancelText = cancelText;
    }

    protected void onRightClick() {
        dismiss();
    }

    protected void updateTitleView() {
        // TextUtils.isEmpty is true for null and for an empty string, so both hide the title.
        if (TextUtils.isEmpty(titleText)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(titleText);
        }
    }

    protected void updateContentView() {
        if (TextUtils.isEmpty(contentText)) {
            contentView.setVisibility(View.GONE);
        } else {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(contentText);
        }
    }

    protected void updateLeftView() {
        if (TextUtils.isEmpty(cancelText)) {
            leftView.setVisibility(View.GONE);
        } else {
            leftView.setVisibility(View.VISIBLE);
            leftView.setText(cancelText);
        }
    }

    protected void updateRightView() {
        if (TextUtils.isEmpty(confirmText)) {
            rightView.setVisibility(View.GONE);
        } else {
            rightView.setVisibility(View.VISIBLE);
            rightView.setText(confirmText);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
    }

    @Override
    public void show() {
        // super.show() comes first so onCreate has found the views; texts set after this take
        // effect only on the next show.
        super.show();
        updateTitleView();
        updateContentView();
        updateLeftView();
        updateRightView();
        // the divider between the buttons only shows when both buttons do
        if (leftView.getVisibility() == View.VISIBLE
                && rightView.getVisibility() == View.VISIBLE) {
            secondDivider.setVisibility(View.VISIBLE);
        } else {
            secondDivider.setVisibility(View.GONE);
        }
        // Hidden only when both labels are empty; for example ForceLogoutDialog's empty cancel
        // text hides the left button and the divider but keeps the bar for the confirm button.
        bottomContainer
                .setVisibility(TextUtils.isEmpty(cancelText) && TextUtils.isEmpty(confirmText) ? View.GONE
                        : View.VISIBLE);

    }
}
