/*
 * Wraps ShareSDK for both sharing and signing in through a single process-wide instance built on
 * the application context. authorize copies the signed-in account from the platform's PlatformDb
 * into a ShareInfo and sends it, or an error or cancel, to the one listener set through
 * setShareListener. share builds ShareParams whose type depends on which of image path, URL or
 * text is present, and reports to the callback the caller passes in.
 */
package com.nortevio.nugget.support.sharesdk;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.nortevio.nugget.util.ImageProviderHelper;

import java.io.File;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Shares content to a platform and signs in with one; sign-in results go to the one listener set.
 */
public class ShareManager {

    /**
     * Created on the first getInstance call; the context passed on later calls is ignored.
     */
    private static ShareManager instance;

    private final Context context;
    /**
     * Only one listener is held: setting another replaces it, and while it is null the sign-in
     * results are dropped.
     */
    private ShareListener listener;

    public interface ShareListener {
        void onShareInfoReceived(ShareInfo shareInfo);

        void onAuthError(String error);

        void onPlatformAuthCancel(Platform platform);
    }

    private ShareManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ShareManager getInstance(Context context) {
        if (instance == null) {
            instance = new ShareManager(context);
        }
        return instance;
    }

    public void init() {
        // Hands the application context to ShareSDK, which later getPlatform calls rely on.
        ShareSDK.initSDK(context);
    }

    public void setShareListener(ShareListener listener) {
        this.listener = listener;
    }

    /** Signs out of every platform. */
    public void clear() {
        // Removes the stored accounts of the two WeChat platforms this class and ShareFragment
        // use.
        ShareSDK.getPlatform(Wechat.NAME).removeAccount(true);
        ShareSDK.getPlatform(WechatMoments.NAME).removeAccount(true);
    }

    /** Signs in with the platform; the account arrives as a ShareInfo. */
    public void authorize(String platformName) {
        Platform platform = ShareSDK.getPlatform(platformName);
        // Each call sets a new action listener on the platform, replacing any that an earlier call
        // set.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
                PlatformDb db = platform.getDb();
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.token = db.getToken();
                shareInfo.userId = db.getUserId();
                shareInfo.nickname = db.getUserName();
                shareInfo.avatar = db.getUserIcon();
                shareInfo.gender = db.getUserGender();
                if (listener != null) {
                    listener.onShareInfoReceived(shareInfo);
                }
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                if (listener != null) {
                    listener.onAuthError(throwable.getMessage());
                }
            }

            @Override
            public void onCancel(Platform platform, int action) {
                if (listener != null) {
                    listener.onPlatformAuthCancel(platform);
                }
            }
        });
        // showUser with null fetches the profile of the account just signed in, which fills the
        // PlatformDb read in onComplete.
        platform.showUser(null);
    }

    /**
     * Shares an image when imagePath is given (through the app's image provider), else a web page
     * when url is given, else the text.
     */
    public void share(String platformName, String title, String text, String url, String imagePath,
                      PlatformActionListener callback) {
        Platform.ShareParams params = new Platform.ShareParams();
        params.setTitle(title);
        params.setText(text);
        // The image path takes precedence: when it is set, any URL is ignored and an image share
        // is sent.
        if (!TextUtils.isEmpty(imagePath)) {
            // FileProvider throws IllegalArgumentException if the file lies outside the paths set
            // up for this authority.
            Uri imageUri = FileProvider.getUriForFile(context,
                    ImageProviderHelper.getImageProviderAuthority(context), new File(imagePath));
            params.setImageUri(imageUri);
            params.setShareType(Platform.SHARE_IMAGE);
        } else if (!TextUtils.isEmpty(url)) {
            params.setUrl(url);
            params.setShareType(Platform.SHARE_WEBPAGE);
        } else {
            params.setShareType(Platform.SHARE_TEXT);
        }
        Platform platform = ShareSDK.getPlatform(platformName);
        // Outcomes of this share go to the caller's callback, not to the sign-in listener.
        platform.setPlatformActionListener(callback);
        platform.share(params);
    }
}
