/*
 * Shows a title and phone number set before show(), and opens the dialer for the customer-service
 * hotline from OnlineConfig when the call icon or the number is tapped; both taps then dismiss.
 */
package com.nortevio.nugget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.nortevio.nugget.NuggetApplication;
import com.nortevio.nugget.R;
import com.nortevio.nugget.util.OnlineConfig;

/**
 * 拨打电话弹框
 */
public class PhoneDialog extends Dialog {

  @BindView(R.id.tv_title) TextView tvTitle;
  @BindView(R.id.tv_phone_num) TextView tvPhoneNum;

  private String phoneTitle;
  /**
   * Only displayed; the dialer always gets the OnlineConfig hotline instead.
   */
  private String phoneNumber;



  public PhoneDialog(Context context) {
    this(context, R.style.BaseDialog);
  }

  public PhoneDialog(Context context, int themeResId) {
    super(context, themeResId);
  }

  /**
   * Dialog wraps its context in a ContextThemeWrapper when given a theme, so one unwrap returns
   * the constructor's context, which must be an Activity for the cast.
   */
  public Activity getActivity() {
    Context context = getContext();
    if (context instanceof ContextThemeWrapper) {
      return (Activity) ((ContextThemeWrapper) context).getBaseContext();
    } else {
      return (Activity) context;
    }
  }

  public void setPhoneTitle(String title) {
    this.phoneTitle = title;
  }

  public void setPhoneNumber(String phone) {
    this.phoneNumber = phone;
  }

  @OnClick(R.id.iv_call_phone) public void onCallPhoneClick() {
    if(getActivity() != null) {
      // ACTION_DIAL opens the dialer with the number filled in and places no call; the hotline is
      // read again on every tap.
      getActivity().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + OnlineConfig.getCustomerServiceHotline(NuggetApplication.getInstance()))));
    }
    dismiss();
  }

  @OnClick(R.id.tv_phone_num) public void onCallPhoneNumClick() {
    if (getActivity() != null) {
      getActivity().startActivity(
              new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + OnlineConfig.getCustomerServiceHotline(NuggetApplication.getInstance()))));
    }
    dismiss();
  }

  @OnClick(R.id.iv_close) public void onCloseDialog() {
    this.dismiss();
  }


  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.dialog_phone);
    ButterKnife.bind(this);
  }



  @Override public void show() {
    super.show();
    // Set after super.show(), which binds the views on first show; later setter calls need another
    // show.
    tvTitle.setText(phoneTitle);
    tvPhoneNum.setText(phoneNumber);
  }
}
