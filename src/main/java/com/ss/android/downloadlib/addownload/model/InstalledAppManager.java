/*
 * Keeps a short-lived, process-wide record of apps reported as installed, and uses it to judge
 * whether a downloaded app's install was taken over by a different app. add looks each package up
 * in the PackageManager and appends a snapshot stamped with the current time, so the list runs
 * from oldest to newest. Every public call first drops entries older than thirty minutes from the
 * front. Lookups by package name and the hijack check then scan the list under its lock, comparing
 * entries recorded after the download's jump-install time with the model's name, package and
 * version.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.utils.ToolUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppManager {

    /**
     * 30 * 60 * 1000 = 1,800,000 ms after an entry's recorded time.
     */
    private static final long EXPIRE_TIME = 30 * 60 * 1000L;
    private static volatile InstalledAppManager sInstance;
    /**
     * Segments so common that sharing one does not count toward a fuzzy package match.
     */
    private static final String[] PKG_NAME_FUZZY_MATCH_EXCLUDES = new String[]{"com", "android", "ss"};
    /**
     * Codes in order of match strength, paired index by index with the hijack array: 0 exact app
     * name, 1 app name containment, 2 package containment, 3 fuzzy package, 4 equal version name,
     * 5 equal version code.
     */
    private static final int[] INSTALL_FINISH_HIJACK_ERROR_CODES = new int[]{
            3101,
            3102,
            3103,
            3201,
            3202,
            3203
    };

    /**
     * Oldest first, because add appends. add, get, peek, remove and the scans synchronize on this
     * list.
     */
    private final LinkedList<AppInfo> mApkList = new LinkedList<>();

    private InstalledAppManager() {
    }

    public static InstalledAppManager getInstance() {
        if (sInstance == null) {
            synchronized (InstalledAppManager.class) {
                if (sInstance == null) {
                    sInstance = new InstalledAppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Duplicates are not filtered. A package the PackageManager cannot find yields null and is
     * skipped.
     */
    public void add(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        AppInfo info = createApkInfo(pkgName);
        if (info != null) {
            synchronized (mApkList) {
                mApkList.add(info);
            }
        }
    }

    /**
     * Returns the oldest retained entry with this exact package name, or null.
     */
    public AppInfo get(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }
        synchronized (mApkList) {
            for (AppInfo appInfo : mApkList) {
                if (pkgName.equals(appInfo.pkgName)) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    public AppInfo peek() {
        checkExpireTime();

        synchronized (mApkList) {
            return mApkList.peek();
        }
    }

    /**
     * Removes only the first match, so a duplicate added later stays in the list.
     */
    public void remove(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }
        synchronized (mApkList) {
            final Iterator<AppInfo> it = mApkList.iterator();
            while (it.hasNext()) {
                AppInfo appInfo = it.next();
                if (pkgName.equals(appInfo.pkgName)) {
                    it.remove();
                    break;
                }
            }
        }
    }

    /**
     * Returns the first, and therefore oldest, retained entry recorded strictly after the
     * jump-install time. For example, with a jump time of 1000 and entries at 900, 1200 and 1500,
     * it returns the 1200 entry.
     */
    public AppInfo getLatestInstalledApp(final NativeDownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }
        checkExpireTime();

        synchronized (mApkList) {
            for (AppInfo appInfo : mApkList) {
                if (appInfo.installedTime > downloadModel.getJumpInstallTime()) {
                    return appInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the strongest match with its code, or null. Entries recorded at or after the jump
     * time are compared. The three strongest kinds of match end the scan at once. Weaker ones only
     * fill an empty slot, and the scan goes on so a later entry can still give a stronger match.
     * Name, package and version values missing from the model are read from the downloaded APK,
     * which is fetched lazily and reused once found.
     */
    public Pair<AppInfo, Integer> checkIfHijackedByAnotherInstalledApp(final NativeDownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }

        try {
            checkExpireTime();

            if (mApkList.isEmpty()) {
                return null;
            }

            String appName;
            String pkgName;
            String versionName;
            int versionCode;

            appName = downloadModel.getAppName();
            pkgName = downloadModel.getPackageName();
            versionName = downloadModel.getVersionName();
            versionCode = downloadModel.getVersionCode();

            final int size = INSTALL_FINISH_HIJACK_ERROR_CODES.length;
            final AppInfo[] hijackInfoArray = new AppInfo[size];
            PackageInfo packageInfo = null;

            synchronized (mApkList) {
                for (AppInfo apkInfo : mApkList) {
                    if (apkInfo.installedTime < downloadModel.getJumpInstallTime()) {
                        continue;
                    }
                    if (TextUtils.isEmpty(appName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            try {
                                appName = (String) GlobalInfo.getContext().getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(apkInfo.appName)) {
                        // Stored app names are lowercased, so lowering the model's name makes the
                        // test case-insensitive. Containment counts in either direction, so "game"
                        // against "game hd" fills slot 1.
                        final String appNameToCheck = appName.toLowerCase();
                        if (appNameToCheck.equals(apkInfo.appName)) {
                            hijackInfoArray[0] = apkInfo;
                            break;
                        }
                        if (appNameToCheck.contains(apkInfo.appName) || apkInfo.appName.contains(appNameToCheck)) {
                            hijackInfoArray[1] = apkInfo;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(pkgName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            pkgName = packageInfo.packageName;
                        }
                    }
                    if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(apkInfo.pkgName)) {
                        // Only the model's package is lowered, because stored package names keep
                        // their case. Containment in either direction fills slot 2. Otherwise a
                        // fuzzy match fills slot 3 and skips the version tests for this entry.
                        final String pkgNameToCheck = pkgName.toLowerCase();
                        if (pkgNameToCheck.contains(apkInfo.pkgName) || apkInfo.pkgName.contains(pkgNameToCheck)) {
                            hijackInfoArray[2] = apkInfo;
                            break;
                        }
                        if (hijackInfoArray[3] != null) {
                            continue;
                        }
                        if (isPkgNameFuzzyMatched(pkgNameToCheck, apkInfo.pkgName)) {
                            hijackInfoArray[3] = apkInfo;
                            continue;
                        }
                    }
                    // Once a slot is held, tests that rank below it are skipped for later entries,
                    // since they could not change the result.
                    if (hijackInfoArray[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(versionName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            versionName = packageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(apkInfo.versionName)) {
                        final String versionNameToCheck = versionName.toLowerCase();
                        if (versionNameToCheck.equals(apkInfo.versionName)) {
                            hijackInfoArray[4] = apkInfo;
                            continue;
                        }
                    }
                    if (hijackInfoArray[5] != null) {
                        continue;
                    }
                    // A non-positive version code counts as unknown and is replaced from the APK
                    // when possible.
                    if (versionCode <= 0) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                        }
                    }
                    if (versionCode == apkInfo.versionCode) {
                        hijackInfoArray[5] = apkInfo;
                    }
                }
            }

            // The lowest filled slot wins. For example, a fuzzy package match in slot 3 and a
            // version-name match in slot 4 return slot 3 with 3201.
            for (int i = 0; i < size; i++) {
                if (hijackInfoArray[i] != null) {
                    return new Pair<>(hijackInfoArray[i], INSTALL_FINISH_HIJACK_ERROR_CODES[i]);
                }
            }
        } catch (Throwable e) {
            // Any failure, including one from the PackageManager, leads to null.
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Times rise from the front, so the loop removes expired entries until it meets a fresh one,
     * then stops. At a current time of 2,000,000 ms, an entry at 100,000 (1,900,000 ms old) is
     * removed, and one at 300,000 (1,700,000 ms old) is kept along with every entry after it.
     */
    private void checkExpireTime() {
        final long curTime = System.currentTimeMillis();
        synchronized (mApkList) {
            final Iterator<AppInfo> it = mApkList.iterator();
            while (it.hasNext()) {
                if (curTime - it.next().installedTime > EXPIRE_TIME) {
                    it.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * A package that is not installed throws; the error is printed and null is returned. The stamp
     * is the time this method runs.
     */
    private AppInfo createApkInfo(String pkgName) {
        try {
            final PackageManager pm = GlobalInfo.getContext().getPackageManager();
            final PackageInfo pi = pm.getPackageInfo(pkgName, 0);
            if (pi != null) {
                return new AppInfo(pkgName, pi.versionCode, pi.versionName, (String) pm.getApplicationLabel(pi.applicationInfo), System.currentTimeMillis());
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return null;
    }

    // 按顺序比较包名各段（跳过通用段），至少两段匹配即视为相似
    private static boolean isPkgNameFuzzyMatched(String originalPkg, String installedPkg) {
        // An excluded segment is skipped, and it moves the cursor only if the installed name has
        // the same segment there. Any other segment counts once for each equal installed segment
        // at or after the cursor, and moves the cursor only when found right at it. For
        // "com.ss.foo.bar" against "com.foo.bar.x": "com" moves the cursor to 1, "ss" is skipped,
        // "foo" matches at 1 (count 1) and "bar" matches at 2 (count 2), so the result is true.
        try {
            final String[] originalPkgParts = originalPkg.split("\\.");
            final String[] installedPkgParts = installedPkg.split("\\.");
            if (originalPkgParts.length == 0 || installedPkgParts.length == 0) {
                return false;
            }
            int matchedCount = 0;
            int lastMatchedIndex = 0;
            for (String originalPkgPart : originalPkgParts) {
                boolean excluded = false;
                for (String exclude : PKG_NAME_FUZZY_MATCH_EXCLUDES) {
                    if (exclude.equals(originalPkgPart)) {
                        if (lastMatchedIndex < installedPkgParts.length && exclude.equals(installedPkgParts[lastMatchedIndex])) {
                            ++lastMatchedIndex;
                        }
                        excluded = true;
                        break;
                    }
                }
                if (excluded) {
                    continue;
                }
                int curMatchedIndex = lastMatchedIndex;
                for (int i = lastMatchedIndex; i < installedPkgParts.length; ++i) {
                    if (originalPkgPart.equals(installedPkgParts[i])) {
                        if (i == curMatchedIndex) {
                            lastMatchedIndex = ++curMatchedIndex;
                        }
                        ++matchedCount;
                        if (matchedCount >= 2) {
                            return true;
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }

        return false;
    }

    /**
     * Snapshot taken by createApkInfo. The name and version strings are lowercased for the hijack
     * comparisons, nulls stay null, and the package name keeps its case.
     */
    public static class AppInfo {
        public final String pkgName; // package name.
        public final int versionCode;
        public final String versionName; // version name (in lower-case).
        public final String appName; // app name (in lower-case).
        public final long installedTime; // install time (in milli-seconds).

        private AppInfo(String pkgName, int versionCode, String versionName, String appName, long installedTime) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appName = appName != null ? appName.toLowerCase() : null;
            this.installedTime = installedTime;
        }
    }
}
