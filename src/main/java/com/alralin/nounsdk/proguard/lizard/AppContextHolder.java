package com.alralin.nounsdk.proguard.lizard;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.alralin.nounsdk.proguard.network.NetworkClient;
import com.alralin.nounsdk.proguard.resourcecache.ResourceStore;
import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity;
import com.alralin.nounsdk.proguard.resourcemodel.ResourceListData;
import com.alralin.nounsdk.proguard.resourcequery.ResourceQuery;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class AppContextHolder {
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    private final LizardConfig config;
    private final File rootDir;

    private AppContextHolder(Context appContext, LizardConfig config) {
        this.config = config;
        this.rootDir = new File(appContext.getFilesDir(), "lizard");
    }

    public static AppContextHolder create(Context ctx, LizardConfig config) {
        context = ctx.getApplicationContext();
        return new AppContextHolder(context, config);
    }

    public LizardConfig getConfig() {
        return config;
    }

    public void update(final List<String> resources, final UpdateListener listener) {
        ResourceQuery.query(this, new ResourceQuery.QueryCallback() {
            @Override
            public void onSuccess(ResourceListData data) {
                int code = 0;
                for (String resource : resources) {
                    List<ResourceEntity> entities = data.resources != null ? data.resources.get(resource) : null;
                    ResourceEntity target = pickEntity(entities);
                    if (target == null || isCached(target)) {
                        continue;
                    }
                    if (!download(target, listener)) {
                        code = -3;
                    }
                }
                listener.onFinish(new UpdateResult(code, code == 0 ? "success" : "download failed"));
            }

            @Override
            public void onError(int code, String msg) {
                log(Log.WARN, "query resource list failed, code = " + code + ", msg = " + msg, null);
                listener.onFinish(new UpdateResult(code, msg));
            }
        });
    }

    public List<CacheResource> findResources(String resource, ResourceFilter filter) {
        List<CacheResource> result = new ArrayList<>();
        ResourceEntity latest = latestCached(resource);
        if (latest == null) {
            return result;
        }
        collect(latest, new File(rootDir, latest.getCacheRelativePath()), filter, result);
        return result;
    }

    private void collect(ResourceEntity entity, File file, ResourceFilter filter, List<CacheResource> out) {
        File[] children = file.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(entity, child, filter, out);
            } else {
                CacheResource cache = new CacheResource(entity, child);
                if (filter == null || filter.matches(cache)) {
                    out.add(cache);
                }
            }
        }
    }

    private ResourceEntity pickEntity(List<ResourceEntity> entities) {
        if (entities == null) {
            return null;
        }
        ResourceEntity best = null;
        for (ResourceEntity entity : entities) {
            if (entity.getVersionRange() != null && !entity.getVersionRange().isInRange(config.getSdkVersion())) {
                continue;
            }
            if (best == null || entity.getVersion() > best.getVersion()) {
                best = entity;
            }
        }
        return best;
    }

    private ResourceEntity latestCached(String resource) {
        ResourceEntity latest = null;
        Map<String, ResourceEntity> stored = ResourceStore.loadEntities(config.getProject());
        for (ResourceEntity entity : stored.values()) {
            if (!resource.equals(entity.getResource())) {
                continue;
            }
            if (!new File(rootDir, entity.getCacheRelativePath()).exists()) {
                continue;
            }
            if (latest == null || entity.getVersion() > latest.getVersion()) {
                latest = entity;
            }
        }
        return latest;
    }

    private boolean isCached(ResourceEntity target) {
        ResourceEntity latest = latestCached(target.getResource());
        return latest != null && latest.getVersion() == target.getVersion();
    }

    private boolean download(ResourceEntity entity, UpdateListener listener) {
        long start = System.currentTimeMillis();
        listener.onDownloadStart(entity);
        File tmp = new File(rootDir, entity.getProject() + "_" + entity.getResource() + ".tmp");
        File targetDir = new File(rootDir, entity.getCacheRelativePath());
        int code = 0;
        try {
            if (!rootDir.exists() && !rootDir.mkdirs()) {
                throw new IOException("cannot create " + rootDir);
            }
            OutputStream out = new FileOutputStream(tmp);
            boolean ok;
            try {
                ok = config.getNetworkClient().download(entity.getUrl(), out);
            } finally {
                out.close();
            }
            if (!ok) {
                code = -1;
            } else if (entity.getMd5() != null && !entity.getMd5().isEmpty()
                    && !entity.getMd5().equalsIgnoreCase(md5(tmp))) {
                code = -2;
            } else {
                deleteAll(targetDir);
                unpack(tmp, targetDir, entity.getUrl());
                ResourceEntity old = latestCached(entity.getResource());
                ResourceStore.saveEntity(entity);
                if (old != null && old.getVersion() != entity.getVersion()) {
                    ResourceStore.saveVersion(old.getProject(), old.getResource(), old.getVersion());
                    deleteAll(new File(rootDir, old.getCacheRelativePath()));
                }
            }
        } catch (Exception e) {
            log(Log.ERROR, "download resource failed: " + entity, e);
            code = -3;
        } finally {
            tmp.delete();
        }
        listener.onDownloadFinish(new DownloadResult(code, entity, System.currentTimeMillis() - start));
        return code == 0;
    }

    private void unpack(File file, File targetDir, String url) throws IOException {
        if (!targetDir.exists() && !targetDir.mkdirs()) {
            throw new IOException("cannot create " + targetDir);
        }
        if (isZip(file)) {
            String root = targetDir.getCanonicalPath() + File.separator;
            ZipInputStream zip = new ZipInputStream(new BufferedInputStream(new FileInputStream(file)));
            try {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    File out = new File(targetDir, entry.getName());
                    if (!out.getCanonicalPath().startsWith(root)) {
                        throw new IOException("bad zip entry " + entry.getName());
                    }
                    if (entry.isDirectory()) {
                        out.mkdirs();
                        continue;
                    }
                    File parent = out.getParentFile();
                    if (parent != null && !parent.exists()) {
                        parent.mkdirs();
                    }
                    copy(zip, out);
                }
            } finally {
                zip.close();
            }
        } else {
            String name = url.substring(url.lastIndexOf('/') + 1);
            int query = name.indexOf('?');
            if (query >= 0) {
                name = name.substring(0, query);
            }
            InputStream in = new FileInputStream(file);
            try {
                copy(in, new File(targetDir, name.isEmpty() ? "resource" : name));
            } finally {
                in.close();
            }
        }
    }

    private static boolean isZip(File file) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            return in.read() == 'P' && in.read() == 'K';
        } finally {
            in.close();
        }
    }

    private static void copy(InputStream in, File out) throws IOException {
        OutputStream os = new FileOutputStream(out);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
        } finally {
            os.close();
        }
    }

    private static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
        } finally {
            in.close();
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }

    private void log(int level, String message, Throwable throwable) {
        NetworkClient client = config.getNetworkClient();
        client.log(level, message, throwable);
    }
}
