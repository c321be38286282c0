/*
 * Stand-in for Square Picasso's API as the drama SDK repackages it (com.bytedance.sdk.dp.net.img, outside code that
 * no registry serves in this package): a small image loader over okhttp.
 */
package com.bytedance.sdk.dp.net.img;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.bytedance.sdk.dp.net.NetClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import okhttp3.OkHttpClient;

/**
 * Loads images from URLs into ImageViews: downloaded on worker threads, decoded to the wanted size, kept in a
 * memory cache, set on the main thread.
 */
public class Picasso {
    private static volatile Picasso sInstance;

    final Handler mHandler = new Handler(Looper.getMainLooper());
    final ExecutorService mExecutor = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "ttdp-image");
            t.setDaemon(true);
            return t;
        }
    });
    final LruCache<String, Bitmap> mCache;
    private final Map<ImageView, String> mTargets = new WeakHashMap<>();
    private final Map<Object, List<Runnable>> mPaused = new HashMap<>();

    private Picasso() {
        int maxKb = (int) Math.min(Runtime.getRuntime().maxMemory() / 1024 / 8, 32 * 1024);
        mCache = new LruCache<String, Bitmap>(maxKb) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount() / 1024;
            }
        };
    }

    public static Picasso with(Context context) {
        if (sInstance == null) {
            synchronized (Picasso.class) {
                if (sInstance == null) {
                    sInstance = new Picasso();
                }
            }
        }
        return sInstance;
    }

    public RequestCreator load(String url) {
        return new RequestCreator(this, url);
    }

    /**
     * What the ImageView waits for now (a later request replaces an earlier one).
     */
    synchronized void setTarget(ImageView target, String key) {
        if (key == null) {
            mTargets.remove(target);
        } else {
            mTargets.put(target, key);
        }
    }

    synchronized String getTarget(ImageView target) {
        return mTargets.get(target);
    }

    /**
     * Holds back the requests tagged {@code tag} until {@link #resumeTag(Object)}.
     */
    public void pauseTag(Object tag) {
        if (tag == null) {
            return;
        }
        synchronized (this) {
            if (!mPaused.containsKey(tag)) {
                mPaused.put(tag, new ArrayList<Runnable>());
            }
        }
    }

    /**
     * Starts the requests tagged {@code tag} that were held back.
     */
    public void resumeTag(Object tag) {
        List<Runnable> held;
        synchronized (this) {
            held = mPaused.remove(tag);
        }
        if (held == null) {
            return;
        }
        for (final Runnable r : held) {
            mHandler.post(r);
        }
    }

    /**
     * @return true when the request was held back (its tag is paused)
     */
    synchronized boolean holdIfPaused(Object tag, Runnable request) {
        List<Runnable> held = tag == null ? null : mPaused.get(tag);
        if (held == null) {
            return false;
        }
        held.add(request);
        return true;
    }

    OkHttpClient client() {
        return NetClient.getInstance().getOkHttpClient();
    }
}
