/*
 * A RelativeLayout that holds a VideoPlayerController and passes playback commands on to it.
 * initialize builds the controller through the overridable createVideoController, adds poster,
 * toolbar and loading plugins, and then calls init with this view as the container. Until
 * initialize has run the controller is null, so most commands do nothing; getRenderView is the
 * exception.
 */
package com.bytedance.bytewebview.nativerender.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;
import android.widget.RelativeLayout;

import com.bytedance.bytewebview.nativerender.component.video.base.ITTVideoController;
import com.bytedance.bytewebview.nativerender.component.video.core.VideoPlayerController;
import com.bytedance.bytewebview.nativerender.component.video.plugin.feature.loading.LoadingPlugin;
import com.bytedance.bytewebview.nativerender.component.video.plugin.feature.poster.PosterPlugin2;
import com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar.ToolbarPlugin;

public class TTVideoView extends RelativeLayout {
  public static final String TAG = "TTVideoView";

  public VideoPlayerController videoController;
  public ToolbarPlugin toolbarPlugin;

  public TTVideoView(Context context) {
    this(context, null, 0);
  }

  public TTVideoView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TTVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * Factory hook that initController calls first, so a subclass override sets the controller type
   * before any plugin is added to it.
   */
  public VideoPlayerController createVideoController() {
    return new VideoPlayerController();
  }

  public void initialize() {
    initController();
  }

  public void initController() {
    videoController = createVideoController();
    // Plugins are added in the order poster, toolbar, loading, and all of them are added before
    // init receives the context and this view.
    videoController.addPlugin(new PosterPlugin2());

    // controller
    toolbarPlugin = new ToolbarPlugin();
    // The toolbar is kept in a field so that setSupportFullScreen can reach it after
    // initialization.
    videoController.addPlugin(toolbarPlugin);

    // loading
    videoController.addPlugin(new LoadingPlugin());
    videoController.init(getContext(), this);
  }

  public void start() {
    if (videoController != null) {
      // The play request is recorded before startVideo runs; pause and stop reset it to false
      // before they act.
      videoController.setCmdPlay(true);
      videoController.startVideo();
    }
  }

  public void play(ITTVideoController.PlayerEntity playerEntity) {
    if (videoController != null) {
      videoController.play(playerEntity);
    }
  }

  public void pause() {
    if (videoController != null) {
      videoController.setCmdPlay(false);
      videoController.pauseVideo();
    }
  }

  public void stop() {
    if (videoController != null) {
      videoController.setCmdPlay(false);
      videoController.stopVideo();
    }
  }

  public void seekTo(int time) {
    if (videoController != null) {
      videoController.seekTo(time);
    }
  }


  public void release() {
    if (videoController != null) {
      videoController.releaseMedia();
    }
  }

  public TextureView getRenderView() {
        // This method has no null check, so calling it before initialize throws a
        // NullPointerException.
        return videoController.getTextureView();
  }

  public void enterFullScreen() {
    if(videoController!=null){
      videoController.enterFullScreen();
    }
  }

  public void exitFullScreen() {
    if(videoController!=null){
      videoController.exitFullScreen();
    }
  }

  public void setSupportFullScreen(boolean support) {
    // This only changes the toolbar plugin. Before initialize, toolbarPlugin is null and the call
    // has no effect.
    if(toolbarPlugin!=null){
      toolbarPlugin.setSupportFullScreen(support);
    }
  }

  public VideoPlayerController getVideoController(){
    return this.videoController;
  }

}
