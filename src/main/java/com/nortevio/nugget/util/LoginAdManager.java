/*
 * Fetches the login-page ad slot, downloads its image to local storage and hands the local image
 * path to the caller's callback. showLoginAd maps the response, switches to the main thread and
 * passes any ad with a link to downloadLoginAd. downloadLoginAd compares the ad with the record
 * stored under "login_ad" and either reuses the cached file or starts a new download. Two fields
 * carry the state: link is overwritten with the local file path before saving, and originLink
 * keeps the remote URL used for the cache comparison. On an API error the callback receives the
 * cached file path instead.
 */
package com.nortevio.nugget.util;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.nortevio.httpprovider.ApiClient;
import com.nortevio.httpprovider.data.Advertisement;
import com.nortevio.httpprovider.data.Result;
import com.nortevio.nugget.ApiException;
import com.nortevio.nugget.NuggetSubscriber;
import com.nortevio.nugget.support.permission.PermissionChecker;

import java.io.File;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class LoginAdManager extends AdvertiseUtil {

    /**
     * 登陆页面广告图
     * @param callback 完成图片下载之后的回调
     */
    public static void showLoginAd(final Context context, final Action1<String> callback) {
        ApiClient.getXltgStockApi().fetchLoginAdSlot()
                .map(new Func1<Result<Advertisement>, Advertisement>() {
                    @Override
                    public Advertisement call(Result<Advertisement> t) {
                        Advertisement zipAd;
                        // A missing result becomes a fresh Advertisement rather than null, so
                        // onNext still runs; whether anything downloads then depends on its link.
                        if (t == null || t.data == null){
                            zipAd = new Advertisement();
                        } else {
                            zipAd = t.data;
                            // The remote URL is copied to originLink because downloadLoginAd later
                            // overwrites link with the local path, and the cache match compares
                            // against originLink.
                            zipAd.originLink = zipAd.link;
                        }
                        return zipAd;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new NuggetSubscriber<Advertisement>() {
                    @Override
                    public void onNext(Advertisement advertisement) {
                        // An empty link means there is no ad, and the callback is not called at
                        // all.
                        if (!TextUtils.isEmpty(advertisement.link)) {
                            downloadLoginAd(advertisement, context, callback);
                        }
                    }

                    @Override
                    public void onApiError(ApiException e) {
                        // Falls back to the previously downloaded image, but only if its file
                        // still exists on disk.
                        Advertisement attached = getCachedLoginAd();
                        if (attached != null)
                            callback.call(attached.link);
                    }
                });
    }

    private static boolean isAdDownloadable(Advertisement advertisement, Context context) {
        // Both a link and storage write permission are required; without the permission nothing is
        // downloaded and the callback never fires.
        return !TextUtils.isEmpty(advertisement.link) && PermissionChecker.with(context).hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * 获取缓存图片
     * @return 返回保存在本地的图片
     */
    public static Advertisement getCachedLoginAd() {
        Advertisement e = loadAdvertisement("login_ad");
        // A stored record counts as cached only while the file at its local path exists, so a
        // deleted image reads as no cache.
        return e != null && new File(e.link).exists() ? e : null;
    }

    private static void downloadLoginAd(Advertisement current, final Context context, final Action1<String> resultBlock) {
        if (isAdDownloadable(current, context)) {
            Advertisement cached = getCachedLoginAd();
            // When the same remote URL is served again, the existing local file is reused and no
            // download happens.
            if (cached != null && current.link.equals(cached.originLink)) {
                resultBlock.call(cached.link);
            } else {
                String link = current.link;
                String file = createFileName("login_ad_img", link);
                // The record is saved with the local path before the download starts;
                // getCachedLoginAd accepts it only once that file exists.
                current.link = localImagePath(file);
                saveAdvertisement(current, "login_ad");
                downloadImage(link, context, file, resultBlock);
                // The old image is deleted after the new download is started, using its stored
                // local path.
                if (cached != null)
                    deleteFile(cached.link);
            }
        }
    }
}
