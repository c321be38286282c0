/*
 * Stand-in for ByteDance NativeKV (com.nativekv, a native key-value store not served by any registry): one store per
 * id, each a JSON file under <filesDir>/nativekv, written through on every put (no commit needed).
 */
package com.nativekv;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class NativeKV {
    private static final String TAG = "NativeKV";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, NativeKV> STORES = new HashMap<>();
    private static String rootDir;

    private final File file;
    private final JSONObject values;

    private NativeKV(File file) {
        this.file = file;
        this.values = read(file);
    }

    public static synchronized void initialize(Context context) {
        File dir = new File(context.getFilesDir(), "nativekv");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IllegalStateException("cannot create " + dir);
        }
        if (!dir.getAbsolutePath().equals(rootDir)) {
            rootDir = dir.getAbsolutePath();
            STORES.clear();
        }
    }

    public static synchronized String getRootDir() {
        return rootDir;
    }

    public static synchronized NativeKV nativeKVWithID(String id) {
        if (rootDir == null) {
            throw new IllegalStateException("NativeKV.initialize(Context) has not been called");
        }
        NativeKV kv = STORES.get(id);
        if (kv == null) {
            kv = new NativeKV(new File(rootDir, id));
            STORES.put(id, kv);
        }
        return kv;
    }

    public synchronized String getString(String key, String defaultValue) {
        Object value = values.opt(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized NativeKV putString(String key, String value) {
        try {
            if (value == null) {
                values.remove(key);
            } else {
                values.put(key, value);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        write();
        return this;
    }

    public NativeKV edit() {
        return this;
    }

    private void write() {
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            File dir = file.getParentFile();
            if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            out = new FileOutputStream(tmp);
            out.write(values.toString().getBytes(UTF8));
            out.close();
            out = null;
            if (!tmp.renameTo(file)) {
                throw new IOException("cannot rename " + tmp + " to " + file);
            }
        } catch (IOException e) {
            Log.e(TAG, "write " + file + " failed", e);
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private static JSONObject read(File file) {
        if (!file.isFile()) {
            return new JSONObject();
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) > 0) {
                buf.write(chunk, 0, n);
            }
            return new JSONObject(new String(buf.toByteArray(), UTF8));
        } catch (IOException | JSONException e) {
            Log.e(TAG, "read " + file + " failed", e);
            return new JSONObject();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
