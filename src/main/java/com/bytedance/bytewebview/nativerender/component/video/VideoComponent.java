/*
 * Connects a page's native video tag to a VideoController made by the NativeContext factory. The
 * controller creates the view. bindData(View, VideoModel) hands the controller that view, the
 * model and this component as its VideoEventListener, and keeps the view for later play, stop,
 * pause and seek calls. Page commands arrive through performAction and become controller calls.
 * Player callbacks come back through the listener methods and go to the page's WebView as action
 * events carrying viewId. onViewRecycle clears the stored view, and the paused flag links a pause
 * event to the next play event.
 */
package com.bytedance.bytewebview.nativerender.component.video;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.bytedance.bytewebview.nativerender.WebXLogger;
import com.bytedance.bytewebview.nativerender.component.video.util.JsonBuilder;
import com.bytedance.bytewebview.nativerender.component.video.util.WebViewJsUtil;
import com.bytedance.bytewebview.nativerender.core.AbstractNativeComponent;
import com.bytedance.bytewebview.nativerender.core.NativeContext;
import com.bytedance.bytewebview.nativerender.core.webbridge.NativeTag;

import org.json.JSONObject;

public class VideoComponent extends AbstractNativeComponent<VideoModel> implements VideoEventListener {

    public static final String TAG2 = "WebX_VideoComponent";
    public View view;
    public boolean paused = false;
    public VideoModel model;
    /**
     * Field initializers run after super(context, id, tagName) returns, so getNativeContext() here
     * sees what the superclass constructor set; create() is called once per component.
     */
    public VideoController controller = getNativeContext().getVideoControllerFactory().create();
    //播放器播放显示的网页数据
    public String dataExtra2;

    /**
     * Feeds parse() the extra cached by bindData(NativeTag); within this class only that method
     * assigns dataExtra2, so it stays null until then.
     */
    private String currentDataExtra() {
        return dataExtra2;
    }

    public VideoComponent(NativeContext context, int id, String tagName) {
        super(context, id, tagName);
    }

    /**
     * 创建原生视频容器控件
     */
    @Override
    public View onCreateView(Context context, ViewGroup viewGroup) {
        WebXLogger.logVerbose(TAG2, "onCreateView  id=", getId());
        // Uses the inherited context field rather than the context argument, and viewGroup is not
        // used.
        return controller.createView(this.context);
    }

    /**
     * 把数据绑定到原生container数据容器上
     */
    @Override
    public boolean bindData(View view, VideoModel data) {
        WebXLogger.logVerbose(TAG2, "bind View & Data  id=", getId());
        // The view is kept so later playback commands can target it; componentId is stamped onto
        // the model before the controller sees it, and a null model reaches the controller
        // unchanged.
        this.view = view;
        if (data != null) {
            data.componentId = getId();
        }
        controller.bindViewAndData(this.view, data, this);
        return true;
    }

    @Override
    public boolean canRecycle() {
        return controller.canRecycle();
    }

    @Override
    public void bindData(NativeTag tag) {
        WebXLogger.logVerbose(TAG2, "bind Data  id=", getId());
        // The extra is read only after super.bindData(tag) returns, and onDataBound() is called
        // only once dataExtra2 has been refreshed.
        super.bindData(tag);
        //缓存业务侧绑定的Data数据
        dataExtra2 = getDataExtra();
        controller.onDataBound();
    }

    @Override
    public VideoModel parse(JSONObject jsonObject) {
        // The previous model is passed back in, then the cached extra is written onto whichever
        // model comes back, so the parsed model carries the business data bound to the tag.
        model = VideoModel.parseVideoModel(jsonObject, model);
        model.dataExtra = currentDataExtra();
        return model;
    }

    public void notifyDataChanged() {
        // Pauses the player through the stored view; performAction routes "pause" here.
        WebXLogger.logInfo(TAG2, "pauseVideo  id=", getId());
        controller.pausePlayer(view);
    }

    public void stopVideo() {
        WebXLogger.logInfo(TAG2, "stopVideo  id=", getId());
        controller.stopPlayer(view);
    }

    /**
     * 播放视频
     */
    public void startVideo() {
        WebXLogger.logInfo(TAG2, "startVideo  id=", getId());
        controller.startPlayer(view);
    }

    public void seekToPosition(JSONObject param) {
        WebXLogger.logInfo(TAG2, "seekToPosition  id=", getId());
        // Missing keys default to 0, e.g. {"progress": 30} reaches seekTo as progress 30.0 and
        // duration 0.0.
        double progress = param.optDouble("progress", 0);
        double duration = param.optDouble("duration", 0);
        controller.seekTo(progress, duration);
    }

    @Override
    public void performAction(String method, JSONObject data) {
        WebXLogger.logInfo(TAG2, "performAction  id=", getId(), ",methodName=", method, ",data=", data);
        // The superclass sees every action first; only play, stop, pause and seekTo reach the
        // controller, and any other name is logged as a warning.
        super.performAction(method, data);
        switch (method) {
            case "play":
                startVideo();
                break;
            case "stop":
                stopVideo();
                break;
            case "pause":
                notifyDataChanged();
                break;
            case "seekTo":
                seekToPosition(data);
                break;
            default:
                WebXLogger.logWarn(TAG2, "performAction  ", method, " is not supported");
                break;
        }
    }

    /**
     * 被View回收了
     */
    @Override
    public void onViewRecycle(View view) {
        WebXLogger.logVerbose(TAG2, "onViewRecycle  id=", getId());
        // The controller is told before the field is cleared; after this, play, stop and pause
        // pass a null view until bindData(View, VideoModel) stores a new one.
        controller.onViewRecycle(view);
        this.view = null;
    }


    @Override
    public void onRemove() {
        WebXLogger.logVerbose(TAG2, "onRemove  id=", getId());
        controller.onRemove();
    }


    /**
     * Each player callback below builds {"viewId": id} and sends it to the page as one named
     * action event.
     */
    @Override
    public void onVideoPause() {
        WebXLogger.logInfo(TAG2, "onVideoPause  id=", getId());
        paused = true;//真正播放暂停时设置
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        WebViewJsUtil.sendActionEvent(webView, getId(), "pause", data);
    }

    @Override
    public void onVideoError() {
        WebXLogger.logInfo(TAG2, "onVideoError  id=", getId());
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        WebViewJsUtil.sendActionEvent(webView, getId(), "error", data);
    }

    @Override
    public void onVideoPlay() {
        WebXLogger.logInfo(TAG2, "onVideoPlay  id=", getId());
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        // Trace: a pause sets paused, so the next play sends "play" then "resumed" and clears the
        // flag; a further play sends only "play".
        WebViewJsUtil.sendActionEvent(webView, getId(), "play", data);
        //真正播放开始时设置
        if (paused) {
            paused = false;
            WebViewJsUtil.sendActionEvent(webView, getId(), "resumed", data);
        }
    }

    @Override
    public void onStartSeek() {
        WebXLogger.logInfo(TAG2, "onStartSeek  id=", getId());
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        WebViewJsUtil.sendActionEvent(webView, getId(), "seeking", data);
    }

    @Override
    public void onVideoEnded() {
        WebXLogger.logInfo(TAG2, "onVideoEnded  id=", getId());
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        WebViewJsUtil.sendActionEvent(webView, getId(), "ended", data);
    }

    @Override
    public void onSeekComplete() {
        WebXLogger.logInfo(TAG2, "onSeekComplete  id=", getId());
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .build();
        WebViewJsUtil.sendActionEvent(webView, getId(), "seeked", data);
    }

    @Override
    public void onVideoStop() {
        // Only logs; no stop event reaches the page.
        WebXLogger.logInfo(TAG2, "onVideoStop  id=", getId());
    }

    @Override
    public void onVideoFullScreenChange(boolean fullScreen, int orientation) {
        WebXLogger.logInfo(TAG2, "onVideoFullScreenChange  id=", getId(), "fullScreen:", fullScreen, "orientation=", orientation);
        // Only the two landscape constants give "horizontal"; portrait, sensor landscape or any
        // other value gives "vertical".
        String direction = (orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) ? "horizontal" : "vertical";
        WebView webView = getNativeContext().getWebView();
        JSONObject data = new JsonBuilder().put("viewId", getId())
                .put("fullScreen", fullScreen)
                .put("direction", direction)
                .build();
        // The event carries viewId, fullScreen and direction, e.g. {"viewId": 3, "fullScreen":
        // true, "direction": "horizontal"}.
        WebViewJsUtil.sendActionEvent(webView, getId(), "fullscreenchange", data);
    }
}
