/*
 * Shows a poster image over a video area and turns single taps on it into a callback. inflateView
 * must run first: it inflates the layout into the parent, keeps the poster views and installs a
 * gesture detector on the layout, and the other instance methods use those views without null
 * checks. loadPoster fetches the image through the shared image loader and caches the last
 * requested URL so repeated calls with the same URL only toggle visibility. The click listener is
 * read at touch time, so it can be set before or after inflation.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.poster;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.bytewebview.nativerender.ImageLoader;
import com.bytedance.bytewebview.nativerender.NativeRenderManger;
import com.bytedance.bytewebview.nativerender.component.image.ImageConfig;
import com.bytedance.webx.R;

public class PosterPlugin {
    /**
     * Checked on every touch; while null, touches on the poster are not consumed and no click is
     * reported.
     */
    public PosterClickListener clickListener;
    public View posterLayout;
    public GestureDetector gestureDetector;
    public ImageView posterImage;

    /**
     * Last URL handed to loadPoster for loading, used to skip reloading the same image.
     */
    public String posterUrl;


    /**
     * With a null context nothing is inflated, so posterLayout and posterImage stay null and later
     * setters would fail on them.
     */
    public void inflateView(Context context, ViewGroup parentView) {
        if (context == null) {
            return;
        }

        LayoutInflater.from(context).inflate(R.layout.native_m_plugin_poster, parentView);
        posterLayout = parentView.findViewById(R.id.video_poster_layout);
        posterImage = posterLayout.findViewById(R.id.microapp_m_video_background);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Claiming ACTION_DOWN only when a listener exists is what lets the view receive
                // the rest of the gesture, so onSingleTapUp can fire; otherwise the touch passes
                // to views underneath.
                return clickListener != null;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.onPosterClick(posterLayout);
                    return true;
                }
                return false;
            }
        });
        posterLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * ImageConfig maps the CSS-style object-fit string to an ImageView scale type; requires
     * inflateView to have run.
     */
    public void setObjectFit(String objectFit) {
        ImageView.ScaleType scaleType = ImageConfig.objectFitToScaleType(objectFit);
        posterImage.setScaleType(scaleType);
    }

    /**
     * An empty or null URL hides the image but keeps the cached posterUrl, so passing the old URL
     * again later just shows it again. The URL is recorded before the loader is checked, so with
     * no loader a repeat call with the same URL also returns early without loading.
     */
    public void loadPoster(String posterUrl) {
        if (TextUtils.isEmpty(posterUrl)) {
            posterImage.setVisibility(View.INVISIBLE);
            return;
        }
        posterImage.setVisibility(View.VISIBLE);
        if (posterUrl.equals(this.posterUrl)) {
            return;
        }
        this.posterUrl = posterUrl;
        ImageLoader imageLoader = NativeRenderManger.getInstance().getImageLoader();
        if (imageLoader != null) {
            imageLoader.loadImage(posterImage.getContext(), this.posterUrl, new ImageLoader.CallBack() {
                @Override
                public void onLoadSuccess(String uri, Drawable result) {
                    // The drawable is applied only on success; a failed load leaves whatever image
                    // was shown before.
                    getPosterImage(PosterPlugin.this).setImageDrawable(result);
                }

                @Override
                public void onLoadFail(String uri) {
                }
            });
        }
    }

    public void setClickListener(PosterClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public static ImageView getPosterImage(PosterPlugin posterPlugin) {
        return posterPlugin.posterImage;
    }

    /**
     * INVISIBLE rather than GONE, so the poster keeps its space in the layout when hidden.
     */
    public void setPosterVisible(boolean visible) {
        posterLayout.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    public static GestureDetector getGestureDetector(PosterPlugin posterPlugin) {
        return posterPlugin.gestureDetector;
    }

    public static PosterClickListener getClickListener(PosterPlugin posterPlugin) {
        return posterPlugin.clickListener;
    }

    public interface PosterClickListener {
        void onPosterClick(View view);
    }
}
