package com.nortevio.nugget.support.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nortevio.nugget.R;
import com.google.common.base.Strings;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class UnreadMessagePopWindow extends PopupWindow implements View.OnClickListener{

    public interface OnPopClickListener{
        void onPopClick();
    }

    private final Context context;
    private FrameLayout containerView;
    private TextView countView;

    private OnPopClickListener clickListener;

    public UnreadMessagePopWindow(Context context) {
        super(context);
        this.context = context;
        this.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        View view = LayoutInflater.from(context).inflate(R.layout.pop_window_unread_messages, null);
        this.setContentView(view);
        // Not focusable and no outside touch handling, so the window underneath keeps its input.
        // Only the container reacts.
        this.setOutsideTouchable(false);
        this.setFocusable(false);
        this.setTouchable(true);
        // A fully transparent background, so only the inflated layout shows.
        this.setBackgroundDrawable(new ColorDrawable(0));
        initViews();
    }

    private void initViews(){
        containerView = (FrameLayout)getContentView().findViewById(R.id.fl_pop_container);
        countView = (TextView)getContentView().findViewById(R.id.tv_unread_message_count);
        containerView.setOnClickListener(this);
    }

    public void setClickListener(OnPopClickListener clickListener){
        this.clickListener = clickListener;
    }


    /**
     * A null or empty count leaves the previous text. The formatted tip must contain the cursor
     * string: only the text before its first occurrence is colored, and without it indexOf gives
     * -1 and setSpan throws.
     */
    public void showUnreadCount(String unreadMessageCount){
        if(!Strings.isNullOrEmpty(unreadMessageCount) && countView != null){
            String tip = String.format(context.getResources().getString(R.string.unread_message_tip), unreadMessageCount);
            String cursorCharacter = context.getResources().getString(R.string.unread_message_tip_cursor);// 需要加颜色花的部分在格式化后的字符串中的位置
            SpannableString ss = new SpannableString(tip);
            ss.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.unread_message_count_color)), 0, tip.indexOf(cursorCharacter), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            countView.setText(ss);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if(clickListener != null){
            clickListener.onPopClick();
        }
        // Dismisses after notifying, whether or not a listener is set.
        dismiss();
        NBSEventTraceEngine.onClickEventExit();
    }


}
