package com.nortevio.nugget.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.nortevio.jsbridge.JsBridge;
import com.nortevio.nugget.R;
import com.nortevio.nugget.dialog.SimpleDialog;

/**
 * The adviser's WeChat id (its title): shown, the id is on the clipboard, and its single button
 * opens WeChat as the web pages' weixin:// link does.
 */
public class InfoDialog extends SimpleDialog {

    private String wechatId;

    public InfoDialog(Context context) {
        super(context);
        // Empty cancel text hides the left button.
        setCancelText("");
    }

    @Override
    public void setTitleText(String titleText) {
        super.setTitleText(titleText);
        wechatId = titleText;
    }

    /** A caller that names no button gets "open WeChat". */
    @Override
    public void setConfirmText(String confirmText) {
        super.setConfirmText(TextUtils.isEmpty(confirmText) ? getContext().getString(R.string.open_wechat) : confirmText);
    }

    @Override
    public void show() {
        super.show();
        ((ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE))
                .setPrimaryClip(ClipData.newPlainText("wechat", wechatId));
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        JsBridge.getInstance().handle(getContext(), "weixin://");
    }
}
