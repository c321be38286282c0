/*
 * Stand-in for Square Picasso's API as the drama SDK repackages it (com.bytedance.sdk.dp.net.img, outside code that
 * no registry serves in this package): a small image loader over okhttp.
 */
package com.bytedance.sdk.dp.net.img;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * One image request: where from, what size and crop, what to show meanwhile.
 */
public class RequestCreator {
    private final Picasso mPicasso;
    private final String mUrl;
    private Object mTag;
    private int mPlaceholder;
    private int mTargetWidth;
    private int mTargetHeight;
    private boolean mCenterCrop;
    private boolean mFit;
    private Bitmap.Config mConfig = Bitmap.Config.ARGB_8888;

    RequestCreator(Picasso picasso, String url) {
        mPicasso = picasso;
        mUrl = url;
    }

    public RequestCreator tag(Object tag) {
        mTag = tag;
        return this;
    }

    public RequestCreator placeholder(int resId) {
        mPlaceholder = resId;
        return this;
    }

    public RequestCreator resize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
        return this;
    }

    public RequestCreator centerCrop() {
        mCenterCrop = true;
        return this;
    }

    /**
     * Scales the image to fit inside the target size, whole.
     */
    public RequestCreator centerInside() {
        mCenterCrop = false;
        return this;
    }

    /**
     * Sizes the image to the ImageView, once it is laid out.
     */
    public RequestCreator fit() {
        mFit = true;
        return this;
    }

    /**
     * The image appears without a fade (this loader never fades).
     */
    public RequestCreator noFade() {
        return this;
    }

    public RequestCreator config(Bitmap.Config config) {
        if (config != null) {
            mConfig = config;
        }
        return this;
    }

    private String key() {
        return mUrl + "|" + mTargetWidth + "x" + mTargetHeight + "|" + mCenterCrop + "|" + mConfig;
    }

    public void into(final ImageView target) {
        if (target == null) {
            return;
        }
        if (mPlaceholder != 0) {
            target.setImageResource(mPlaceholder);
        } else {
            target.setImageDrawable(null);
        }
        if (TextUtils.isEmpty(mUrl)) {
            mPicasso.setTarget(target, null);
            return;
        }
        if (mFit && (target.getWidth() == 0 || target.getHeight() == 0)) {
            target.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    if (target.getWidth() > 0 && target.getHeight() > 0) {
                        target.getViewTreeObserver().removeOnPreDrawListener(this);
                        mTargetWidth = target.getWidth();
                        mTargetHeight = target.getHeight();
                        start(target);
                    }
                    return true;
                }
            });
            return;
        }
        if (mFit) {
            mTargetWidth = target.getWidth();
            mTargetHeight = target.getHeight();
        }
        start(target);
    }

    /**
     * Loads the image into the memory cache only.
     */
    public void fetch() {
        if (TextUtils.isEmpty(mUrl)) {
            return;
        }
        final String key = key();
        if (mPicasso.mCache.get(key) != null) {
            return;
        }
        mPicasso.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = load();
                if (bitmap != null) {
                    mPicasso.mCache.put(key, bitmap);
                }
            }
        });
    }

    private void start(final ImageView target) {
        final String key = key();
        mPicasso.setTarget(target, key);
        if (mPicasso.holdIfPaused(mTag, new Runnable() {
            @Override
            public void run() {
                if (key.equals(mPicasso.getTarget(target))) {
                    start(target);
                }
            }
        })) {
            return;
        }
        Bitmap cached = mPicasso.mCache.get(key);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        mPicasso.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load();
                if (bitmap == null) {
                    return;
                }
                mPicasso.mCache.put(key, bitmap);
                mPicasso.mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(mPicasso.getTarget(target))) {
                            target.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap load() {
        byte[] bytes;
        try (Response response = mPicasso.client().newCall(new Request.Builder().url(mUrl).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return null;
            }
            bytes = body.bytes();
        } catch (Throwable e) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = mConfig;
        if (mTargetWidth > 0 && mTargetHeight > 0) {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            while (options.outWidth / (sample * 2) >= mTargetWidth && options.outHeight / (sample * 2) >= mTargetHeight) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
        }
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
        if (bitmap == null || mTargetWidth <= 0 || mTargetHeight <= 0) {
            return bitmap;
        }
        return transform(bitmap);
    }

    private Bitmap transform(Bitmap source) {
        int width = source.getWidth();
        int height = source.getHeight();
        Matrix matrix = new Matrix();
        int x = 0;
        int y = 0;
        int w = width;
        int h = height;
        float scale;
        if (mCenterCrop) {
            float scaleX = mTargetWidth / (float) width;
            float scaleY = mTargetHeight / (float) height;
            scale = Math.max(scaleX, scaleY);
            w = Math.min(width, Math.round(mTargetWidth / scale));
            h = Math.min(height, Math.round(mTargetHeight / scale));
            x = (width - w) / 2;
            y = (height - h) / 2;
        } else {
            scale = Math.min(mTargetWidth / (float) width, mTargetHeight / (float) height);
        }
        matrix.setScale(scale, scale);
        Bitmap result = Bitmap.createBitmap(source, x, y, Math.max(1, w), Math.max(1, h), matrix, true);
        if (result != source) {
            source.recycle();
        }
        return result;
    }
}
