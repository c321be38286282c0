/*
 * Chooses the drawables a multi-like burst shows for a count: splash icons, a description image
 * and digit images, plus a width estimate. Each getter first asks MultiDiggConfigHelper for images
 * loaded from disk and uses them when present. Otherwise it falls back to resource ids that the
 * installed IMultiDiggConfig put into this object's lists and maps at construction. When that
 * config supplied no text icons the manager is in default mode. Otherwise the supplied thresholds
 * are sorted largest first, and the first one the count reaches picks the text image.
 */
package com.bytedance.sdk.dp.core.business.view.digg;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.util.ArrayMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class MultiDiggResourceManager {

    /**
     * Digit 0–9 to drawable resource id, filled by the config.
     */
    private ArrayMap<Integer, Integer> mNumberIdMap;
    /**
     * Count threshold to the resource id of a description image.
     */
    private ArrayMap<Integer, Integer> mTextIconIdMap;
    private List<Integer> mSplashIconIdList;
    /**
     * Keys of mTextIconIdMap sorted largest first. They are used only when not in default mode.
     */
    private List<Integer> mTextKeyList;

    private boolean mIsDefault;

    public MultiDiggResourceManager() {
        init();
    }

    private void init() {
        //1.加载数字图标, preload
        mNumberIdMap = new ArrayMap<>();
        //2.加载文字图标, preload
        mTextIconIdMap = new ArrayMap<>();
        //3.加载表情图标, preload
        mSplashIconIdList = new ArrayList<>();

        mTextKeyList = new ArrayList<>();

        // The config fills these containers in place, so they must exist before this call.
        MultiDiggConfigHelper.getInstance().initDefaultResources(mSplashIconIdList, mTextIconIdMap, mNumberIdMap);

        if (mTextIconIdMap.size() == 0) {
            mIsDefault = true;
        } else {
            Iterator<Map.Entry<Integer, Integer>> iterator = mTextIconIdMap.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Integer, Integer> next = iterator.next();
                mTextKeyList.add(next.getKey());
            }

            // o2 − o1 sorts descending: keys {2, 21, 41} become [41, 21, 2].
            Collections.sort(mTextKeyList, new Comparator<Integer>() {
                @Override
                public int compare(Integer o1, Integer o2) {
                    return o2 - o1;
                }
            });
            mIsDefault = false;
        }
    }

    /**
     * Sums a 20 dp lead, 20 dp per digit slot, the right padding, padding per slot and the
     * description width. At density 2, the count 35 with paddingRight 4, padding 2 and no
     * description gives 40.5 + 80.5 + 4 + 4 = 129.
     */
    protected float getMaxNumberWidth(Context context, float paddingRight, float padding, int number) {
        Drawable descriptionDrawable = getDescriptionDrawable(context, number);
        int numberLit = getNumberLength(number);
        return dip2Px(context, 20.0F)
                + dip2Px(context, numberLit * 20)
                + paddingRight
                + padding * numberLit
                + (descriptionDrawable == null ? 0 : descriptionDrawable.getIntrinsicWidth());
    }

    /**
     * Counts decimal digits but never returns less than 2: 7 gives 2, 10 gives ceil(log10 11) = 2,
     * 99 gives 2 and 100 gives 3.
     */
    private int getNumberLength(int number) {
        if (number < 10) {
            return 2;
        }
        return (int) Math.ceil(Math.log10(number + 1));
    }

    /**
     * External splash images win when any are returned. Otherwise it draws 5 or 10 random resource
     * ids with repetition, by the helper's rule, or returns an empty list when there are none.
     * mutate keeps alpha and bounds set on one copy from changing other drawables that share the
     * resource's state.
     */
    public List<Drawable> getRandomIconDrawable(Context context, int number) {

        List<Drawable> drawables = MultiDiggConfigHelper.getInstance().getSplashListExternal(number);
        if (drawables != null && !drawables.isEmpty()) {
            return drawables;
        }

        List<Drawable> list = new ArrayList<>();
        Random random = new Random();
        int cnt = 5;
        if (number > 0) {
            if (number % 10 == 0) {
                cnt = 10;
            }
        }

        int size = mSplashIconIdList.size();
        if (size > 0) {
            for (int i = 0; i < cnt; i++) {
                int index = random.nextInt(size);
                try {
                    int id = mSplashIconIdList.get(index);
                    list.add(context.getResources().getDrawable(id).mutate());
                } catch (Exception e) {
                }
            }
        }

        return list;
    }

    public Drawable getDescriptionDrawable(Context context, int number) {

        Drawable drawable = MultiDiggConfigHelper.getInstance().getDescriptionExternal(number);
        if (drawable != null) {
            return drawable;
        }

        // An id of 0 means nothing was chosen and gives null. In default mode the map was empty at
        // construction, so without an external image this method returns null.
        int id = 0;
        if (mIsDefault) {
            if (mTextIconIdMap != null && !mTextIconIdMap.isEmpty()) {
                if (number > 40) {
                    id = mTextIconIdMap.get(41);
                } else if (number > 20) {
                    id = mTextIconIdMap.get(21);
                } else {
                    id = mTextIconIdMap.get(2);
                }
            }
        } else {
            // Takes the largest threshold not above number: with keys [41, 21, 2], 25 picks 21 and
            // 1 picks none.
            for (int i = 0; i < mTextKeyList.size(); i++) {
                int key = mTextKeyList.get(i);
                if (number >= key) {
                    id = mTextIconIdMap.get(key);
                    break;
                }
            }
        }

        if (id != 0) {
            try {
                return context.getResources().getDrawable(id);
            } catch (Exception e) {

            }
        }

        return null;
    }

    /**
     * Uses external digits when all ten were loaded. Otherwise each decimal digit becomes its
     * resource id, most significant first, so 120 gives the ids for 1, 2 and 0. Zero or a negative
     * count gives an empty list.
     */
    public List<Drawable> getNumberIcon(Context context, int number) {
        List<Drawable> externalDrawable = MultiDiggConfigHelper.getInstance().getNumberDrawableExternal(number);
        if (externalDrawable != null && externalDrawable.size() > 0) {
            return externalDrawable;
        }

        List<Drawable> result = new ArrayList<>();
        while (number > 0) {
            int tempNum = number % 10;
            int id = mNumberIdMap.get(tempNum);
            try {
                result.add(0, context.getResources().getDrawable(id));
            } catch (Resources.NotFoundException exception) {
            }

            number = number / 10;
        }

        return result;
    }

    /**
     * dp × density + 0.5, so 10 dp at density 3 gives 30.5.
     */
    private float dip2Px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return dpValue * scale + 0.5f;
    }
}
