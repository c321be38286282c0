package com.bytedance.geckox;

import com.bytedance.geckox.gson.GsonUtil;
import com.bytedance.geckox.interceptors.DownloadInterceptor;
import com.bytedance.geckox.interceptors.FailedPackageKey;
import com.bytedance.geckox.interceptors.PackageKey;
import com.bytedance.geckox.interceptors.UpdateResultKey;
import com.bytedance.geckox.interceptors.UpdateTaskInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullCompleteInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullDownloadInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullUnzipInterceptor;
import com.bytedance.geckox.interceptors.zip.full.ZipFullVerifyInterceptor;
import com.bytedance.geckox.listener.GeckoUpdateListener;
import com.bytedance.geckox.listener.InterceptorRegistry;
import com.bytedance.geckox.logger.GeckoLogger;
import com.bytedance.geckox.model.Common;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.net.NetConstants;
import com.bytedance.geckox.net.PostResponse;
import com.bytedance.geckox.pipeline.ActivatePipelineListener;
import com.bytedance.geckox.pipeline.CheckServerVersionPipelineListener;
import com.bytedance.geckox.pipeline.DownloadPipelineListener;
import com.bytedance.geckox.pipeline.UpdateFailedPipelineListener;
import com.bytedance.geckox.pipeline.UpdateSuccessPipelineListener;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;
import com.bytedance.pipeline.exception.RequestInterceptException;
import com.bytedance.pipeline.listener.BaseInterceptorListener;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the channels of the configured access keys up to date: asks the server which channels have a newer
 * version than the local one, then downloads, checks, unzips and activates each newer package
 * ({@code <root>/<access key>/<channel>/<version>/res}).
 */
public class GeckoClient {
    public static final String API_VERSION = "v4";
    private final GeckoConfig config;

    private GeckoClient(GeckoConfig config) {
        this.config = config;
    }

    public static GeckoClient create(GeckoConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("GeckoConfig is null");
        }
        return new GeckoClient(config);
    }

    public GeckoConfig getConfig() {
        return config;
    }

    public static File channelDir(File root, String accessKey, String channel) {
        return new File(new File(root, accessKey), channel);
    }

    /** The version a version directory holds, or -1 for another file. */
    public static long versionOf(File dir) {
        if (!dir.isDirectory()) {
            return -1;
        }
        try {
            return Long.parseLong(dir.getName());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The active (highest) version of a channel, or 0 when none is there. */
    public static long latestVersion(File root, String accessKey, String channel) {
        long latest = 0;
        File[] dirs = channelDir(root, accessKey, channel).listFiles();
        for (int i = 0; dirs != null && i < dirs.length; i++) {
            latest = Math.max(latest, versionOf(dirs[i]));
        }
        return latest;
    }

    public void checkUpdate(GeckoUpdateListener listener) {
        checkUpdate(null, listener);
    }

    /** Checks (on the config's executor) the local channels plus the target ones, per access key. */
    public void checkUpdate(final Map<String, List<String>> targetChannels, final GeckoUpdateListener listener) {
        final GeckoUpdateListener l = listener != null ? listener : new GeckoUpdateListener();
        config.getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    checkUpdateSync(targetChannels, l);
                } finally {
                    l.onUpdateFinish();
                }
            }
        });
    }

    void checkUpdateSync(Map<String, List<String>> targetChannels, GeckoUpdateListener listener) {
        List<UpdatePackage> local = new ArrayList<>();
        for (String accessKey : config.getAccessKeys()) {
            List<String> channels = new ArrayList<>();
            File[] dirs = new File(config.getResRootDir(), accessKey).listFiles();
            for (int i = 0; dirs != null && i < dirs.length; i++) {
                if (dirs[i].isDirectory()) {
                    channels.add(dirs[i].getName());
                }
            }
            List<String> targets = targetChannels == null ? null : targetChannels.get(accessKey);
            if (targets != null) {
                for (String c : targets) {
                    if (!channels.contains(c)) {
                        channels.add(c);
                    }
                }
            }
            for (String channel : channels) {
                local.add(new UpdatePackage(accessKey, channel, latestVersion(config.getResRootDir(), accessKey, channel)));
            }
        }
        Chain<Object> check = new Chain.Builder<Object>()
                .add(new CheckUpdateInterceptor(), new CheckServerVersionPipelineListener(CheckUpdateInterceptor.class, listener))
                .build();
        List<UpdatePackage> updates;
        try {
            check.start(local);
            updates = (List<UpdatePackage>) check.getPipelineData("update_packages");
        } catch (Throwable e) {
            GeckoLogger.w("gecko-debug-tag", "check update failed", e);
            return;
        }
        for (UpdatePackage pkg : updates) {
            try {
                updateChain(listener).start(pkg);
            } catch (Throwable e) {
                GeckoLogger.w("gecko-debug-tag", "update failed: " + pkg.getChannel(), e);
            }
        }
    }

    private Chain<Object> updateChain(GeckoUpdateListener listener) {
        Chain.Builder<Object> b = new Chain.Builder<>();
        b.add(new FailedPackageKey(), new UpdateFailedPipelineListener(listener))
                .add(new PackageKey())
                .add(new UpdateTaskInterceptor(config))
                .add(new DownloadInterceptor())
                .add(new ZipFullDownloadInterceptor(config), new DownloadPipelineListener(listener))
                .add(new ZipFullVerifyInterceptor())
                .add(new ZipFullUnzipInterceptor())
                .add(new ZipFullCompleteInterceptor())
                .add(new UpdateResultKey(config), new ActivatePipelineListener(listener), new UpdateSuccessPipelineListener(listener));
        for (Map.Entry<Class<?>, List<BaseInterceptorListener>> e : InterceptorRegistry.getListeners().entrySet()) {
            for (BaseInterceptorListener l : e.getValue()) {
                b.listen(e.getKey(), l);
            }
        }
        Chain<Object> chain = b.build();
        chain.putPipelineData("req_type", 1);
        chain.putPipelineData("api_version", API_VERSION);
        return chain;
    }

    /**
     * Posts the local versions; its output is the server's version of each channel to update, and the packages
     * to update go to the pipeline data "update_packages".
     */
    public class CheckUpdateInterceptor extends Interceptor<List<UpdatePackage>> {
        @Override
        protected Object intercept(Chain<?> chain, List<UpdatePackage> local) throws Throwable {
            Common common = config.getCommon();
            JsonObject body = new JsonObject();
            JsonObject c = new JsonObject();
            c.addProperty("aid", common.aid);
            c.addProperty("app_version", common.appVersion);
            c.addProperty("device_id", common.deviceId);
            c.addProperty("os", common.os);
            body.add("common", c);
            JsonObject deployments = new JsonObject();
            Map<String, Long> localVersions = new HashMap<>();
            for (String accessKey : config.getAccessKeys()) {
                JsonObject d = new JsonObject();
                d.add("local", new JsonObject());
                d.add("target_channels", new JsonArray());
                deployments.add(accessKey, d);
            }
            for (UpdatePackage p : local) {
                JsonObject d = deployments.getAsJsonObject(p.getAccessKey());
                d.getAsJsonObject("local").addProperty(p.getChannel(), p.getLocalVersion());
                JsonObject target = new JsonObject();
                target.addProperty("c", p.getChannel());
                d.getAsJsonArray("target_channels").add(target);
                localVersions.put(p.getAccessKey() + "/" + p.getChannel(), p.getLocalVersion());
            }
            body.add("deployments", deployments);
            PostResponse response = config.getNetWork().doPost(config.getHost() + NetConstants.CHECK_PATH,
                    body.toString(), null);
            if (response.code != 200) {
                throw new RuntimeException("check update failed, code: " + response.code + ", " + response.message);
            }
            JsonObject answer = JsonParser.parseString(response.body).getAsJsonObject();
            int status = answer.has("status") ? answer.get("status").getAsInt() : 0;
            if (status != 0) {
                throw new RequestInterceptException(status, answer.has("msg") ? answer.get("msg").getAsString() : "");
            }
            Map<String, Long> result = new HashMap<>();
            List<UpdatePackage> updates = new ArrayList<>();
            JsonObject data = answer.getAsJsonObject("data");
            JsonObject packages = data == null ? null : data.getAsJsonObject("packages");
            for (String accessKey : config.getAccessKeys()) {
                JsonArray list = packages == null || !packages.has(accessKey) ? null : packages.getAsJsonArray(accessKey);
                for (int i = 0; list != null && i < list.size(); i++) {
                    JsonElement e = list.get(i);
                    UpdatePackage pkg = GsonUtil.inst().gson().fromJson(e, UpdatePackage.class);
                    pkg.setAccessKey(accessKey);
                    Long localVersion = localVersions.get(accessKey + "/" + pkg.getChannel());
                    if (localVersion == null || pkg.getVersion() > localVersion) {
                        updates.add(pkg);
                        result.put(pkg.getChannel(), pkg.getVersion());
                    }
                }
            }
            ((Chain<Object>) chain).putPipelineData("update_packages", updates);
            return result;
        }
    }
}
