package com.bytedance.geckox.interceptors.zip.full;

import android.text.TextUtils;

import com.bytedance.geckox.interceptors.PackageKey;
import com.bytedance.geckox.model.UpdatePackage;
import com.bytedance.geckox.utils.CloseableUtils;
import com.bytedance.pipeline.Chain;
import com.bytedance.pipeline.Interceptor;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;

/** Checks the downloaded zip against the package's length and md5 (where the check named them). */
public class ZipFullVerifyInterceptor extends Interceptor<File> {
    @Override
    protected Object intercept(Chain<?> chain, File zip) throws Throwable {
        UpdatePackage pkg = chain.getOutput(PackageKey.class);
        UpdatePackage.Package full = pkg.getFullPackage();
        if (full.getLength() > 0 && zip.length() != full.getLength()) {
            zip.delete();
            throw new IllegalStateException("length mismatch: " + zip.length() + " != " + full.getLength());
        }
        if (!TextUtils.isEmpty(full.getMd5())) {
            String md5 = md5(zip);
            if (!full.getMd5().equalsIgnoreCase(md5)) {
                zip.delete();
                throw new IllegalStateException("md5 mismatch: " + md5 + " != " + full.getMd5());
            }
        }
        return chain.proceed(zip);
    }

    public static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                digest.update(buffer, 0, n);
            }
        } finally {
            CloseableUtils.close(in);
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : digest.digest()) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
