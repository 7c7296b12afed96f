/*
 * Shows a bottom share sheet that offers WeChat chat and Moments. The Share passed to show is
 * stored in the fragment's arguments, and the tapped entry reads it back in shareTo. shareTo works
 * out whether an image path or a URL is sent, hands the share to ShareManager, and closes the
 * sheet straight away; later outcomes are reported only as a toast when an error occurs.
 */
package com.nortevio.nugget.support.sharesdk;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.nortevio.nugget.R;
import com.nortevio.nugget.support.webview.data.Share;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * The share sheet: the user picks a platform and the Share goes to it.
 */
public class ShareFragment extends DialogFragment {

    private static final String TAG = "ShareFragment";
    private static final String KEY_SHARE = "share";

    /** Safe to call from any thread: the sheet is shown on the main thread. */
    public static void show(final FragmentManager fragmentManager, Share share) {
        final ShareFragment fragment = new ShareFragment();
        Bundle arguments = new Bundle();
        // Storing the Share as a serializable argument lets the fragment rebuild it when the
        // system recreates the sheet.
        arguments.putSerializable(KEY_SHARE, share);
        fragment.setArguments(arguments);
        // Posting defers the show to the main thread's queue, even when the caller is already on
        // the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                fragment.show(fragmentManager, TAG);
            }
        });
    }

    public static void showShare(FragmentManager fragmentManager, Share share) {
        show(fragmentManager, share);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Dropping the title bar leaves only the sheet layout in the dialog.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_share, container, false);
        view.findViewById(R.id.tv_share_wechat).setOnClickListener(v -> shareTo(Wechat.NAME));
        view.findViewById(R.id.tv_share_moments).setOnClickListener(v -> shareTo(WechatMoments.NAME));
        view.findViewById(R.id.tv_share_cancel).setOnClickListener(v -> dismissAllowingStateLoss());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            // The window is pinned to the bottom at full width and content height so it shows as a
            // sheet.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    private void shareTo(String platformName) {
        Share share = (Share) getArguments().getSerializable(KEY_SHARE);
        // Only the application context is kept for the callback, because the sheet is dismissed
        // below before the share finishes.
        final android.content.Context context = getContext().getApplicationContext();
        // An image-only local share sends its file path; any other case sends no path.
        String imagePath = share.imageOnly && share.localImage ? share.imageUrl : null;
        // An image-only remote share sends the image URL as the link. Otherwise the Share's own
        // URL is sent, and ShareManager falls back to text when that is empty.
        String url = share.imageOnly && !share.localImage ? share.imageUrl : share.url;
        ShareManager.getInstance(context).share(platformName, share.title, share.content, url, imagePath,
                new PlatformActionListener() {
                    @Override
                    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                    }

                    @Override
                    public void onError(Platform platform, int action, Throwable throwable) {
                        Toast.makeText(context, throwable.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onCancel(Platform platform, int action) {
                    }
                });
        // The sheet closes right after the share starts; state-loss is allowed, so this also works
        // once the activity's state has been saved.
        dismissAllowingStateLoss();
    }
}
