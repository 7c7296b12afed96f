/*
 * Renders a view at a given size into a bitmap and writes it as a quality-100 JPEG under the
 * "shareView" folder in external storage. Files are named by the current time in milliseconds. The
 * method returns the file path, or null when storage is not mounted, the old file cannot be
 * removed, or any step throws.
 */
package com.nortevio.nugget.util;

import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 将 View 截图保存到本地
 */
public class ShareViewCapture {
    private static String folderName = "shareView";
    private static String imageSuffix = ".jpg";

    public static String saveViewAsImage(View webView, int width, int height) {
        String mPath = Environment.getExternalStorageDirectory() + File.separator + folderName + File.separator;
        File folder = new File(mPath);
        if (!folder.exists()) {
            // mkdir creates only the last folder level, which is enough because the parent is the
            // storage root.
            folder.mkdir();
        }
        String path = mPath + System.currentTimeMillis() + imageSuffix;
        File imageFile = new File(path);
        // A file with the same millisecond name is deleted first; if that delete fails, the path
        // is null.
        if (imageFile.exists()) {
            imageFile.delete();
        }
        if (!imageFile.exists()) {
            try {
                String mSDCardStatus = Environment.getExternalStorageState();
                // Only mounted external storage is written to; otherwise no file is created.
                if (mSDCardStatus.equals(Environment.MEDIA_MOUNTED)) {
                    FileOutputStream out = new FileOutputStream(imageFile);//这边确定路径
                    try {
                        Bitmap webviewBmp = captureView(webView, width, height);//bitmap就生成了。
                        //将bitmap转成图片
                        webviewBmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                        out.flush();
                        // Recycles the copied bitmap once it is written to the file.
                        if (!webviewBmp.isRecycled()) {
                            webviewBmp.recycle();
                        }
                    } finally {
                        // The stream is closed even if capturing or compressing throws, and the
                        // outer catch then returns null.
                        out.close();
                    }
                } else {
                    path = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                path = null;
            }
        } else {
            path = null;
        }
        return path;
    }

    private static Bitmap captureView(View contentView, int width, int height) {
        // The drawing cache must be enabled for buildDrawingCache to produce a bitmap.
        contentView.setDrawingCacheEnabled(true);   //切记这边要设置成true
        //测量使得view指定大小 指定 exactly 精确模式
        contentView.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));

        //调用layout方法布局后 ,可以得到view的尺寸大小
        contentView.layout(0, 0, contentView.getMeasuredWidth(), contentView.getMeasuredHeight());
        contentView.buildDrawingCache();//创建bitmap
        Bitmap bitmap = contentView.getDrawingCache();
        //复制一份绘图缓存
        Bitmap resultBitmap = Bitmap.createBitmap(bitmap);
        contentView.setDrawingCacheEnabled(false);
        return resultBitmap;
    }

}
