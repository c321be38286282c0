/*
 * A TTVideoView that initializes itself in its constructor and is then set up from a VideoModel
 * through bind. Its inner controller subclass reports pause, release and full-screen changes to a
 * VideoEventListener. Because those callbacks and getObjectFit read eventListener and model
 * directly, bind must run before the controller fires them. The view also handles back presses by
 * leaving full screen, and releaseVideo tears down playback and restores portrait orientation.
 */
package com.bytedance.bytewebview.nativerender.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.bytewebview.nativerender.BackPressedListener;
import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.video.VideoEventListener;
import com.bytedance.bytewebview.nativerender.component.video.VideoModel;
import com.bytedance.bytewebview.nativerender.component.video.base.ITTVideoController;
import com.bytedance.bytewebview.nativerender.component.video.base.InnerVideoMonitorInterface;
import com.bytedance.bytewebview.nativerender.component.video.base.TTBaseVideoController;
import com.bytedance.bytewebview.nativerender.component.video.core.VideoPlayerController;
import com.bytedance.bytewebview.nativerender.component.video.plugin.base.VideoEvent;
import com.bytedance.bytewebview.nativerender.component.video.plugin.event.VideoEventData;
import com.bytedance.bytewebview.nativerender.component.video.util.VideoScreenUtils;

public class VideoView extends TTVideoView implements BackPressedListener {

    public static final String TAG3 = "VideoView";
    public VideoEventListener eventListener;
    public VideoModel model;

    /**
     * This is the only constructor. It calls initialize, which goes through the overridden
     * createVideoController, so a ViewVideoController exists as soon as the object is built.
     */
    public VideoView(Context context) {
        super(context);
        super.initialize();
    }

    /**
     * Stores the listener and model, then applies mute, loop and monitor to the controller. Next
     * it builds a PlayerEntity from the model, sends plugin events, and starts play. The steps
     * after the null-checked block call getVideoController directly and rely on the constructor
     * having created it.
     */
    public void bind (VideoModel model, InnerVideoMonitorInterface videoMonitorInterface, VideoEventListener listener){
        eventListener = listener;
        this.model = model;
        if (this.getVideoController() != null) {
            this.getVideoController().setIsMute(model.muted);
            this.getVideoController().setLooping(model.loop);
            this.getVideoController().setVideoMonitior(videoMonitorInterface);
        }
        this.setVisibility(View.VISIBLE);
        ITTVideoController.PlayerEntity playerEntity = new ITTVideoController.PlayerEntity().setVideoUrl(model.src).
                setAutoPlay(model.autoplay).setPoster(model.poster).setVideoId(model.vid).setDecryptToken(model.encryptToken);
        // initialTime is in seconds and is converted to milliseconds, so 3 becomes 3000. A value
        // of 0 or less leaves the start position unset.
        if (this.model.initialTime > 0) {
            playerEntity.setStartPosition(this.model.initialTime * 1000);
        }
        this.getVideoController().setObjectFit(model.objectFit);
        // EVENT_200 goes to the plugins before play is called, so they receive it ahead of any
        // playback events.
        this.getVideoController().notifyVideoPluginEvent(new VideoEventData(VideoEvent.EVENT_200));
        play(playerEntity);

        Bundle bundle = null;
        // playerEntity is always non-null here, so the bundle is always built. It carries the
        // poster and the object-fit string for the EVENT_208 notification.
        if (playerEntity != null) {
            bundle = new Bundle();
            bundle.putString("poster", playerEntity.getPoster());
            bundle.putString("poster_scale_type", this.model.objectFit);
        }
        // EVENT_208 is sent only if the controller reports that it is not playing right after play
        // returns.
        if(!isPlaying()){
            this.getVideoController().notifyVideoPluginEvent(new VideoEventData(VideoEvent.EVENT_208, bundle));
        }
        // showControls decides the event: true sends EVENT_210 and false sends EVENT_209.
        if(model.showControls){
            this.getVideoController().notifyVideoPluginEvent(new VideoEventData(VideoEvent.EVENT_210));
        }else{
            this.getVideoController().notifyVideoPluginEvent(new VideoEventData(VideoEvent.EVENT_209));
        }
    }

    /**
     * The back press is consumed only while the controller is in full screen. In that case it
     * exits full screen and returns true. Otherwise it returns false so the caller handles the
     * press.
     */
    @Override
    public boolean handleBackPressed() {
        TTBaseVideoController videoController = getVideoController();
        if (videoController != null && videoController.isFullScreen()){
            videoController.exitFullScreen();
            return true;
        }
        return false;
    }

    public View getView(){
        return this;
    }

    public void playByVideoId(String vid, boolean autoPlay, String poster, String encryToken){
        ITTVideoController.PlayerEntity playerEntity = new ITTVideoController.PlayerEntity();
        playerEntity.setVideoId(vid).setAutoPlay(autoPlay).setPoster(poster).setDecryptToken(encryToken);
        play(playerEntity);
    }

    public void play(String playUrl, boolean autoPlay, String poster){
      // Plays a URL without a decrypt token by passing null for it.
      playByUrl(playUrl, autoPlay, poster, null);
    }

  public void playByUrl(String playUrl, boolean autoPlay, String poster, String encryToken){
        ITTVideoController.PlayerEntity playerEntity = new ITTVideoController.PlayerEntity();
        playerEntity.setVideoUrl(playUrl).setAutoPlay(autoPlay).setPoster(poster).setDecryptToken(encryToken);
        play(playerEntity);
    }

    /**
     * Full screen is exited before releaseMedia. Afterwards, if the host Activity requests exactly
     * SCREEN_ORIENTATION_LANDSCAPE, it is switched to portrait. Other landscape modes, such as
     * sensor landscape, are left as they are.
     */
    private void releaseVideoResources(){
        WebXLogger.logVerbose(TAG3, "release");
        if(this.getVideoController().isFullScreen()){
          this.exitFullScreen();
        }
        this.getVideoController().releaseMedia();
        if(this.getContext() instanceof Activity &&  ((Activity)this.getContext()).getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            ((Activity)this.getContext()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public boolean isPlaying() {
        return getVideoController().isVideoPlaying();
    }

    /**
     * The result comes from getLocalVisibleRect, which replaces the contents of bounds with the
     * visible area and returns true when any part of this view is visible.
     */
    public boolean isVisibleOnScreen() {
        final Rect bounds = new Rect(0, 0, VideoScreenUtils.getScreenWidth(this.getContext()), VideoScreenUtils.getScreenHeight(this.getContext()));
        int[] point = new int[2];
        getLocationInWindow(point);
        return getLocalVisibleRect(bounds);
    }

    public void releaseVideo() {
        releaseVideoResources();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        WebXLogger.logInfo(TAG3, "onLayout id =" );
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        WebXLogger.logInfo(TAG3, "onMeasure id =" );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * After passing the request on, this logs whether the view has a parent and, if it does,
     * whether the parent has a layout pending and whether layout is suppressed here.
     */
    @Override
    public void requestLayout() {
        super.requestLayout();
        if(getParent() == null){
            WebXLogger.logInfo(TAG3, "requestLayout parent is null");
        }else{
            getLayoutTransition();
            WebXLogger.logInfo(TAG3, "requestLayout isLayoutRequested:", getParent().isLayoutRequested(), ",isLayoutSuppressed=", isLayoutSuppressed());
        }
    }

    /**
     * Supplies ViewVideoController so that the initialize call in the constructor ties controller
     * callbacks to this view's listener and model.
     */
    @Override
    public VideoPlayerController createVideoController() {
        return new ViewVideoController();
    }

    /**
     * An inner, non-static class, so its overrides read the enclosing view's eventListener and
     * model. Each hook runs the superclass logic first and then notifies the listener.
     */
    public class ViewVideoController extends VideoPlayerController{
        @Override
        public void updateProgress(long duration, long currentPosition) {
            super.updateProgress(duration, currentPosition);
        }

        @Override
        public void enterFullScreen() {
            super.enterFullScreen();
        }

        @Override
        public void exitFullScreen() {
            super.exitFullScreen();
        }

        @Override
        public void pause() {
            // eventListener must have been set by bind before the controller pauses or releases,
            // or this call throws.
            super.pause();
            eventListener.onVideoPause();
        }

        @Override
        public void release() {
            super.release();
            eventListener.onVideoStop();
        }

        @Override
        public String getObjectFit() {
            // Object fit comes from the bound model instead of the controller's own state.
            return model.objectFit;
        }

        @Override
        public void onFullScreenChanged(boolean fullScreen, int requestOrientation) {
            // The listener receives the same full-screen flag and requested orientation that the
            // superclass processed.
            super.onFullScreenChanged(fullScreen, requestOrientation);
            eventListener.onVideoFullScreenChange(fullScreen, requestOrientation);
        }
    }

}
