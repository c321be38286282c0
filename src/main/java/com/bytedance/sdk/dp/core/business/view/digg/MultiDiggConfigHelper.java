/*
 * Supplies the multi-like animation with drawables read from a versioned folder on disk, and
 * forwards settings and sound calls to a replaceable IMultiDiggConfig. The one shared instance
 * comes from getInstance. init sets the context, the density and the tables that the getters read,
 * and before it runs each getter returns null. Each public getter first calls loadResources. When
 * a local model with a non-negative version is inside its start/end window, loadResources fills
 * the number, text and splash path tables, and it stops trying once a load finds a splash image.
 * Decoded drawables are cached by path and decoded again when the cached bitmap is missing or
 * recycled.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

import com.bytedance.sdk.dp.utils.JSON;
import com.bytedance.sdk.dp.utils.PluginUtils;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class MultiDiggConfigHelper {

    private static final String TAG = "MultiDiggConfigHelper";
    /**
     * Created lazily in getInstance. The second null check inside the synchronized block keeps two
     * threads that race past the first check from building two instances.
     */
    private static MultiDiggConfigHelper sInstance;

    /**
     * Application context set by init and null before it. The default config's getSharedPreference
     * and both decode helpers use it.
     */
    private Context mContext;
    /**
     * Display density captured in init. Only the deprecated getResizeDrawable reads it.
     */
    private float mDensity;
    //字体图标
    private static final String DESCRIPTION_PREFIX = "multi_digg_word_level_";
    //数字图标
    private static final String NUMBER_PREFIX = "multi_digg_num_";

    private static final String LOCAL_MULTI_DIGG_DIR = "tt_multi_digg_res";
    private static final String SPLASH_DIR = "face";
    private static final String DESCRIPTION_DIR = "text";
    private static final String NUMBER_DIR = "number";

    /**
     * Maps each digit 0–9 to the absolute path of its PNG. It is kept only when all ten digits
     * were found and is emptied otherwise.
     */
    private HashMap<Integer, String> mNumberMapExternal;
    /**
     * Keys are the thresholds 2, 21 and 41 from DESCRIPTION_ARRAY. The table is kept only when all
     * three images exist.
     */
    private HashMap<Integer, String> mTextIconMapExternal;

    /**
     * Absolute paths of the non-empty files in the face folder whose name contains ".png".
     */
    private List<String> mSplashExternalList;
    /**
     * Decoded drawables keyed by path. The keys are weak, so an entry lives only while its path
     * String is still referenced elsewhere, such as by the path tables above.
     */
    private WeakHashMap<String, Drawable> mSplashExternalCache;

    private volatile boolean mIsFetching = false;

    /**
     * Starts as the all-off default built in the constructor and is replaced through
     * setMultiDiggConfig.
     */
    private IMultiDiggConfig mConfig;

    /**
     * Set only after a load found at least one splash image. Once it is true, loadResources
     * returns at once.
     */
    private volatile boolean mIsLoadResource = false;

    /**
     * Makes init run once, so a second call keeps the first context and tables.
     */
    private volatile boolean inited = false;

    /**
     * Text-image thresholds: multi_digg_word_level_1, _2 and _3.png are stored under keys 2, 21
     * and 41.
     */
    private static final int[] DESCRIPTION_ARRAY = {2, 21, 41};
    /**
     * Version, time window and download details of the external resources. loadResources needs a
     * version of zero or more and the current time inside the window.
     */
    private MultiDiggConfigModel mLocalModel;
    /**
     * Root folder under the plugin files directory. Each version's resources live in a subfolder
     * named by its number.
     */
    private File mConfigFolder;

    public static MultiDiggConfigHelper getInstance() {
        if (sInstance == null) {
            synchronized (MultiDiggConfigHelper.class) {
                if (sInstance == null) {
                    sInstance = new MultiDiggConfigHelper();
                }
            }
        }
        return sInstance;
    }


    /**
     * Installs a default config with every switch off, no-op callbacks and the default interval,
     * so the forwarding methods answer sensibly before setMultiDiggConfig is called.
     */
    public MultiDiggConfigHelper() {
        mConfig = new IMultiDiggConfig() {

            @Override
            public boolean isMultiDiggEnable() {
                return false;
            }

            @Override
            public SharedPreferences getSharedPreference() {
                // Needs init to have set mContext first.
                return mContext.getSharedPreferences(SP_SMALL_DATA_SP, Context.MODE_PRIVATE);
            }

            @Override
            public boolean isMultiDiggHaptic() {
                return false;
            }

            @Override
            public boolean downloadFile(String url, String targetFolder, String fileName) {
                return false;
            }

            @Override
            public void unzipFileToDir(File file, File targetFile) {

            }

            @Override
            public void initDefaultResources(List<Integer> splashIconList, Map<Integer, Integer> textIconMap, Map<Integer, Integer> numberIconMap) {

            }

            @Override
            public void playSound(int position) {

            }

            @Override
            public boolean isSoundConstantOn() {
                return false;
            }

            @Override
            public void stopSoundConstant() {

            }

            @Override
            public long getChangeInterval() {
                return DEFAULT_CHANGE_INTERVAL;
            }
        };
    }

    /**
     * Stores the application context rather than the one passed in, so the shared instance holds
     * no Activity. It then creates the empty path tables and the cache.
     */
    public synchronized void init(Context context) {
        if (inited) {
            return;
        }
        mContext = context.getApplicationContext();
        mConfigFolder = new File(PluginUtils.getFilesDir(), LOCAL_MULTI_DIGG_DIR);

        mDensity = mContext.getResources().getDisplayMetrics().density;

        mSplashExternalCache = new WeakHashMap<>();
        mSplashExternalList = new ArrayList<>();

        mTextIconMapExternal = new HashMap<>();
        mNumberMapExternal = new HashMap<>();

        inited = true;
    }

    /**
     * True only strictly between startTime and endTime. Both bounds are compared with
     * System.currentTimeMillis, so they are treated as epoch milliseconds.
     */
    private boolean isTimeValid() {
        if (mLocalModel == null) {
            return false;
        }
        return mLocalModel.endTime > System.currentTimeMillis() && mLocalModel.startTime < System.currentTimeMillis();
    }

    private void loadResources() {
        // Runs on every getter call. It returns early after a successful load, when there is no
        // model, when the version was marked -1, or outside the time window.
        if (mIsLoadResource) {
            return;
        }

        if (mLocalModel == null || mLocalModel.version < 0) {
            return;
        }

        if (!isTimeValid()) {
            return;
        }

        // Layout on disk: <config folder>/<version>/ with the subfolders number, text and face.
        File file = new File(mConfigFolder, String.valueOf(mLocalModel.version));

        //加载资源
        //1.加载数字
        File numberFolder = new File(file, NUMBER_DIR);
        if (numberFolder.isDirectory()) {
            for (int i = 0; i < 10; i++) {
                File numberFile = new File(numberFolder, NUMBER_PREFIX + i + ".png");
                if (numberFile.exists() && numberFile.length() > 0) {
                    mNumberMapExternal.put(i, numberFile.getAbsolutePath());
                }
            }

            // All or nothing: if only multi_digg_num_0 to _8 exist, nine entries are found and the
            // table is cleared, so callers fall back to built-in digits instead of mixing the two
            // sets.
            if (mNumberMapExternal.size() < 10) {
                mNumberMapExternal.clear();
            }
        }

        //2.加载文字
        File textFolder = new File(file, DESCRIPTION_DIR);
        if (textFolder.isDirectory()) {
            // i runs from 1 to 3 and maps to DESCRIPTION_ARRAY[i - 1], so
            // multi_digg_word_level_2.png is stored under key 21.
            for (int i = 1; i < 4; i++) {
                File textFile = new File(textFolder, DESCRIPTION_PREFIX + i + ".png");
                if (textFile.exists() && textFile.length() > 0) {
                    mTextIconMapExternal.put(DESCRIPTION_ARRAY[i - 1], textFile.getAbsolutePath());
                }
            }

            if (mTextIconMapExternal.size() < 3) {
                mTextIconMapExternal.clear();
            }

        }

        //3.加载表情图
        File splashFolder = new File(file, SPLASH_DIR);
        if (splashFolder.isDirectory()) {
            File[] pngs = splashFolder.listFiles();
            // A file counts if it is non-empty and its name merely contains ".png" anywhere.
            for (int i = 0; i < pngs.length; i++) {
                File file1 = pngs[i];
                if (file1.length() <= 0) {
                    continue;
                }
                if (!file1.getName().contains(".png")) {
                    continue;
                }
                mSplashExternalList.add(file1.getAbsolutePath());
            }
        }

        // With no splash images the version becomes -1, which ends every later call at the version
        // check. Number and text entries already filled stay in place.
        if (mSplashExternalList.size() == 0) {
            mLocalModel.version = -1;
        }

        mIsLoadResource = mSplashExternalList.size() > 0;
    }

    /**
     * Splits number into decimal digits from the least significant one and inserts each at index
     * 0, so the list reads left to right: 305 gives 5, 0, 3, which builds [3, 0, 5]. Returns null
     * unless all ten digits are loaded. A number of zero or less gives an empty list.
     */
    public List<Drawable> getNumberDrawableExternal(int number) {
        loadResources();
        if (mNumberMapExternal == null || mNumberMapExternal.size() != 10) {
            return null;
        }

        List<Drawable> result = new ArrayList<>();
        while (number > 0) {
            int tempNum = number % 10;
            String fileName = mNumberMapExternal.get(tempNum);
            try {
                Drawable drawable = mSplashExternalCache.get(fileName);
                // Decodes again when the cached entry is absent or its bitmap is null or recycled,
                // then caches the fresh drawable.
                if (drawable == null || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled())) {
                    drawable = getResizeDrawableNew(fileName);
                    mSplashExternalCache.put(fileName, drawable);
                }
                result.add(0, drawable);

            } catch (Resources.NotFoundException exception) {
            }

            number = number / 10;
        }

        return result;
    }

    /**
     * Picks the image by threshold: 35 uses key 21, 41 uses key 41, and 20 or less, including zero
     * and negatives, uses key 2. Returns null when that key is absent or decoding throws.
     */
    public Drawable getDescriptionExternal(int number) {
        loadResources();
        if (mTextIconMapExternal == null) {
            return null;
        }
        String fileName = null;
        if (number > 40) {
            fileName = mTextIconMapExternal.get(41);
        } else if (number > 20) {
            fileName = mTextIconMapExternal.get(21);
        } else {
            fileName = mTextIconMapExternal.get(2);
        }

        if (fileName != null) {
            try {
                Drawable drawable = mSplashExternalCache.get(fileName);
                if (drawable == null || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled())) {
                    drawable = getResizeDrawableNew(fileName);
                    mSplashExternalCache.put(fileName, drawable);
                }

                return drawable;
            } catch (Exception e) {
            }
        }

        return null;
    }

    /**
     * Draws random images with repetition: 10 when number is a positive multiple of ten, else 5.
     * For example, 30 gives 10, while 31 and 0 give 5. A draw that throws is skipped, so the list
     * can be shorter. Returns null when no splash paths are loaded.
     */
    public List<Drawable> getSplashListExternal(int number) {
        loadResources();
        if (mSplashExternalList == null || mSplashExternalList.isEmpty()) {
            return null;
        }

        List<Drawable> result = new ArrayList<>();

        Random random = new Random();
        int cnt = 5;
        if (number > 0) {
            if (number % 10 == 0) {
                cnt = 10;
            }
        }

        int size = mSplashExternalList.size();
        if (size > 0) {
            for (int i = 0; i < cnt; i++) {
                int index = random.nextInt(size);
                try {
                    String fileName = mSplashExternalList.get(index);
                    Drawable drawable = mSplashExternalCache.get(fileName);
                    if (drawable == null || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() == null) || (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().isRecycled())) {
                        drawable = getResizeDrawableNew(fileName);
                        mSplashExternalCache.put(fileName, drawable);
                    }
                    result.add(drawable);
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Multiplies the intrinsic width and height by mDensity and rounds, so a size of 40 at density
     * 2.5 becomes 100.
     */
    @Deprecated
    private Drawable getResizeDrawable(String fileName) {
        Drawable drawable = Drawable.createFromPath(fileName);
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(drawable.getIntrinsicWidth() * mDensity), Math.round(drawable.getIntrinsicHeight() * mDensity), false);
            drawable = new BitmapDrawable(mContext.getResources(), bitmap);
        }
        return drawable.mutate();
    }

    /**
     * inDensity, inScreenDensity and inTargetDensity all equal the screen dpi, so BitmapFactory
     * applies no density scaling and the drawable reports the file's pixel size. If decoding fails
     * the bitmap is null, and the getters' cache check retries the decode on the next call.
     */
    private Drawable getResizeDrawableNew(String fileName) {
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        BitmapFactory.Options mOptions = new BitmapFactory.Options();
        mOptions.inDensity = dm.densityDpi;
        mOptions.inScreenDensity = dm.densityDpi;
        mOptions.inTargetDensity = dm.densityDpi;
        Bitmap photoBmp = BitmapFactory.decodeFile(fileName, mOptions);
        return new BitmapDrawable(mContext.getResources(), photoBmp).mutate();
    }

    /**
     * Null is ignored and the current config is kept. The last non-null config set wins.
     */
    public void setMultiDiggConfig(IMultiDiggConfig config) {
        if (config != null) {
            this.mConfig = config;
        }
    }

    /**
     * These forwarders fall back to off, no-op or the default when mConfig is null. The
     * constructor and setMultiDiggConfig never leave it null, so the installed config always
     * answers.
     */
    protected boolean isMultiDiggEnable() {
        if (this.mConfig != null) {
            return this.mConfig.isMultiDiggEnable();
        }
        return false;
    }

    protected boolean isMultiDiggHaptic() {
        if (this.mConfig != null) {
            return this.mConfig.isMultiDiggHaptic();
        }
        return false;
    }

    protected void initDefaultResources(List<Integer> splashIconList, Map<Integer, Integer> textIconMap, Map<Integer, Integer> numberIconMap) {
        if (this.mConfig != null) {
            this.mConfig.initDefaultResources(splashIconList, textIconMap, numberIconMap);
        }
    }

    protected void playSound(int position) {
        if (this.mConfig != null) {
            this.mConfig.playSound(position);
        }
    }

    protected boolean isSoundConstantOn() {
        if (this.mConfig != null) {
            return this.mConfig.isSoundConstantOn();
        }
        return false;
    }

    protected void stopSoundConstant() {
        if (this.mConfig != null) {
            mConfig.stopSoundConstant();
        }
    }

    protected long getChangeInterval() {
        if (this.mConfig != null) {
            return mConfig.getChangeInterval();
        }
        return IMultiDiggConfig.DEFAULT_CHANGE_INTERVAL;
    }

    /**
     * 小数据存储SP文件名
     */
    public static final String SP_SMALL_DATA_SP = "small_data_sp";

    /**
     * Parsed resource config. startTime and endTime are compared with currentTimeMillis in
     * isTimeValid.
     */
    public static class MultiDiggConfigModel implements Serializable {
        int version;
        String checksum;
        String url;
        long startTime;
        long endTime;

        int isHideNumber;

        JSONObject rawJson;

        /**
         * Returns null if parsing or any field read throws. The JSON keys checkSum and resourceUrl
         * fill checksum and url.
         */
        static MultiDiggConfigModel createModel(String json) {
            try {
                JSONObject rawJson = new JSONObject(json);
                MultiDiggConfigModel model = new MultiDiggConfigModel();
                model.version = JSON.getInt(rawJson, "version");
                model.checksum = JSON.getString(rawJson, "checkSum");
                model.url = JSON.getString(rawJson, "resourceUrl");
                model.startTime = JSON.getLong(rawJson, "startTime");
                model.endTime = JSON.getLong(rawJson, "endTime");
                model.isHideNumber = JSON.getInt(rawJson, "isHideNumber");
                model.rawJson = rawJson;

                return model;
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Updates this model in place. If a read throws, the fields assigned before it keep their
         * new values and the rest keep their old ones.
         */
        void parseModel(JSONObject rawJson) {
            try {

                version = JSON.getInt(rawJson, "version");
                checksum = JSON.getString(rawJson, "checkSum");
                url = JSON.getString(rawJson, "resourceUrl");
                startTime = JSON.getLong(rawJson, "startTime");
                endTime = JSON.getLong(rawJson, "endTime");
                isHideNumber = JSON.getInt(rawJson, "isHideNumber");
                this.rawJson = rawJson;

            } catch (Exception e) {

            }
        }
    }
}
