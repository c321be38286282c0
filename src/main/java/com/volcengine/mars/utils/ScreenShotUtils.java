/*
 * Captures an activity's decor view or a WebView into a bitmap and writes it as an image file in
 * an "mpaas" folder at the external storage root, returning the full path. The two save methods
 * first check WRITE_EXTERNAL_STORAGE through PermissionsManager and, without it, show a toast and
 * return null. The WebView capture picks its method by SDK level, and storeImage compresses the
 * bitmap using the suffix from getImageSuffix. A null format is written as PNG with a ".png"
 * suffix, so the file content and the name agree.
 */
package com.volcengine.mars.utils;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.volcengine.mars.log.MarsLog;
import com.volcengine.mars.permissions.PermissionsManager;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShotUtils {
    private static final String TAG = "ScreenShotUtils";

    /**
     * 截取当前屏幕的内容
     * 需要拥有WRITE_EXTERNAL_STORAGE权限，否则提示并返回 null
     *
     * @param activity    当前activity
     * @param filePath    截图保存本地文件名字
     * @param compressFmt 图片格式
     * @return 图片存储的路径
     */
    public static String captureScreenAndSave(Activity activity, String filePath, Bitmap.CompressFormat compressFmt) {
        // The check comes before capture, so no bitmap is built when the file could not be
        // written.
        if (!PermissionsManager.getInstance().hasPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(activity, "need WRITE_EXTERNAL_STORAGE permission, apply first!", Toast.LENGTH_SHORT).show();
            return null;
        }

        // No null check here; storeImage logs and returns null for a null bitmap.
        Bitmap bitmap = captureScreen(activity);
        return storeImage(filePath, compressFmt, bitmap, getImageSuffix(compressFmt));
    }

    /**
     * 截取 webView 的内容
     * 需要拥有WRITE_EXTERNAL_STORAGE权限，否则提示并返回 null
     *
     * @param webView     当前webView
     * @param fileName    截图保存本地文件名字
     * @param compressFmt 图片格式
     * @return 图片存储的路径
     */
    public static String captureWebViewAndSave(WebView webView, String fileName, Bitmap.CompressFormat compressFmt) {
        // Uses the WebView's own context for both the permission check and the toast.
        if (!PermissionsManager.getInstance().hasPermission(webView.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(webView.getContext(), "need WRITE_EXTERNAL_STORAGE permission, apply first!", Toast.LENGTH_SHORT).show();
            return null;
        }

        Bitmap bitmap = captureWebView(webView);
        if (bitmap == null) {
            return null;
        }
        return storeImage(fileName, compressFmt, bitmap, getImageSuffix(compressFmt));
    }

    /**
     * 截取当前activity的屏幕内容
     */
    public static Bitmap captureScreen(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        // The drawing cache must be enabled and built before getDrawingCache returns the rendered
        // decor view.
        decorView.setDrawingCacheEnabled(true);
        decorView.buildDrawingCache();
        return Bitmap.createBitmap(decorView.getDrawingCache());
    }

    /**
     * webView截图
     */
    public static Bitmap captureWebView(WebView webView) {
        // Below API 21 the WebView is captured via capturePicture; from API 21 on it is drawn
        // directly onto a canvas.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return captureWebViewKitKat(webView);
        } else {
            return captureWebViewLollipop(webView);
        }
    }

    /**
     * 5.0以下通过 capturePicture 截图
     */
    private static Bitmap captureWebViewKitKat(WebView webView) {
        Picture snapShot = webView.capturePicture();
        Bitmap bmp = null;
        int width = snapShot.getWidth();
        int height = snapShot.getHeight();
        // An empty picture leaves bmp null, which the caller treats as a failed capture; RGB_565
        // keeps no alpha channel.
        if (width > 0 && height > 0) {

            bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bmp);
            snapShot.draw(canvas);
        }
        return bmp;
    }

    /**
     * 5.0以上可以截网页全文内容
     */
    private static Bitmap captureWebViewLollipop(WebView webView) {
        float scale = webView.getScale(); //webView缩放比例
        int width = webView.getWidth();
        // Content height is scaled to pixels and rounded: 1001 × 1.5 = 1501.5, plus 0.5 gives
        // 1502.
        int height = (int) (webView.getContentHeight() * scale + 0.5);
        // A WebView that is not laid out, or has no content, yields null rather than a zero-sized
        // bitmap.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap screenshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        Canvas webCanvas = new Canvas(screenshot);
        webView.draw(webCanvas);
        return screenshot;
    }

    /**
     * 保存图片函数
     */
    private static String storeImage(String fileName, Bitmap.CompressFormat compressFmt, Bitmap bitmap, String suffix) {
        if (bitmap == null) {
            MarsLog.w(TAG, "Bitmap is null, store failed");
            return null;
        }
        try {
            // mkdir creates just the last folder level, so the external storage root must already
            // exist.
            String path = Environment.getExternalStorageDirectory().getPath() + File.separator + "mpaas";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdir();
            }
            // Example: fileName "shot" with JPEG gives "<storage root>/mpaas/shot.jpeg"; an
            // existing file of that name is truncated and overwritten.
            String fullPath = path + File.separator + fileName + suffix;
            File imageFile = new File(fullPath);

            FileOutputStream out = new FileOutputStream(imageFile);
            // Quality 100 is passed for every format; PNG ignores the quality value.
            if (compressFmt != null) {
                bitmap.compress(compressFmt, 100, out);
            } else {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }

            out.flush();
            out.close();
            MarsLog.d(TAG, "ScreenShotUtils capture screen successful");
            return fullPath;
        } catch (FileNotFoundException e) {
            MarsLog.w(TAG, "FileNotFoundException happens when create FileOutputStream for " + fileName);
        } catch (IOException e) {
            MarsLog.w(TAG, "IOException happens in ScreenShotUtils line: 69");
        }
        return null;
    }

    /**
     * 获取图片后缀名
     */
    private static String getImageSuffix(Bitmap.CompressFormat compressFmt) {
        // PNG is the default, so null and any format other than JPEG or WEBP get ".png".
        String suffix = ".png";
        if (compressFmt == null) {
            return suffix;
        }
        switch (compressFmt) {
            case JPEG:
                suffix = ".jpeg";
                break;
            case WEBP:
                suffix = ".webp";
                break;
            default:
                break;
        }
        return suffix;
    }
}
