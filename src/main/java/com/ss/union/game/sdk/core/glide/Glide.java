package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 图片加载：网络图片在后台下载解码后设置到 ImageView，资源图片直接设置
 */
public class Glide {

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(2);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private Glide() {
    }

    public static Glide with(Context context) {
        return new Glide();
    }

    public Glide asGif() {
        return this;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url, 0);
    }

    public RequestBuilder load(int resId) {
        return new RequestBuilder(null, resId);
    }

    public static class RequestBuilder {
        private final String url;
        private final int resId;

        RequestBuilder(String url, int resId) {
            this.url = url;
            this.resId = resId;
        }

        public RequestBuilder dontAnimate() {
            return this;
        }

        public void into(final ImageView view) {
            if (view == null) {
                return;
            }
            if (url == null) {
                view.setTag(null);
                if (resId != 0) {
                    view.setImageResource(resId);
                }
                return;
            }
            view.setTag(url);
            EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = fetch(url);
                    if (bitmap == null) {
                        return;
                    }
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            if (url.equals(view.getTag())) {
                                view.setImageBitmap(bitmap);
                            }
                        }
                    });
                }
            });
        }

        private static Bitmap fetch(String url) {
            try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                return BitmapFactory.decodeStream(response.body().byteStream());
            } catch (Throwable e) {
                return null;
            }
        }
    }
}
