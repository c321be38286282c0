/*
 * Looks up the host app's resources by name at run time, using the context from VideoContextUtils.
 * Each typed getter resolves an id through getResIdByType with a resource type string, then reads
 * the value. Failures such as a missing context or an unknown name are caught and become a
 * fallback value rather than being thrown. The styleable getters instead read fields of the app's
 * R classes by reflection.
 */
package com.ss.union.game.sdk.core.video.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Field;

@SuppressWarnings("WeakerAccess")
public class VideoResourceUtils {

    private VideoResourceUtils() {
    }

    public static int getIdByName(String name) {
        return getResIdByType("id", name);
    }

    public static int getIntegerIdByName(String name) {
        return getResIdByType("integer", name);
    }

    public static int getStringIdByName(String name) {
        return getResIdByType("string", name);
    }

    public static int getColorIdByName(String name) {
        return getResIdByType("color", name);
    }

    public static int getDimenIdByName(String name) {
        return getResIdByType("dimen", name);
    }

    public static int getDrawableIdByName(String name) {
        return getResIdByType("drawable", name);
    }

    public static int getMipmapIdByName(String name) {
        return getResIdByType("mipmap", name);
    }

    public static int getLayoutIdByName(String name) {
        return getResIdByType("layout", name);
    }

    public static int getStyleIdByName(String name) {
        return getResIdByType("style", name);
    }

    public static int getAnimIdByName(String name) {
        return getResIdByType("anim", name);
    }

    public static int getAnimatorIdByName(String name) {
        return getResIdByType("animator", name);
    }


    /**
     * Returns 0 when no context is available, and getIdentifier also returns 0 for an unknown
     * name, so 0 means not found either way. For example, type "string" with name "title" resolves
     * the app's R.string.title entry.
     */
    public static int getResIdByType(String type, String name) {
        Context context = VideoContextUtils.getContext();
        if (context == null) {
            return 0;
        }
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    public static String getString(String name) {
        return getString(name, "");
    }

    /**
     * A null context throws inside the try, and an unresolved id of 0 makes getString throw, so
     * both cases return defaultValue.
     */
    public static String getString(String name, String defaultValue) {
        try {
            return VideoContextUtils.getContext().getString(getStringIdByName(name));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    /**
     * Same lookup as above, but the string is formatted with formatArgs, and any failure gives an
     * empty string.
     */
    public String getString(String name, Object... formatArgs) {
        try {
            return VideoContextUtils.getContext().getString(getStringIdByName(name), formatArgs);
        } catch (Throwable th) {
            return "";
        }
    }

    public static int getColor(String name) {
        try {
            // Returns 0 when the color can't be resolved.
            return VideoContextUtils.getContext().getResources().getColor(getColorIdByName(name));
        } catch (Throwable th) {
            return 0;
        }
    }

    public static ColorStateList getColorStateList(String name) {
        try {
            // On failure this returns a color state list built from color value 0 rather than
            // null.
            return VideoContextUtils.getContext().getResources().getColorStateList(getColorIdByName(name));
        } catch (Throwable th) {
            return ColorStateList.valueOf(0);
        }
    }

    public static int getDimen(String name) {
        try {
            return VideoContextUtils.getContext().getResources().getDimensionPixelSize(getDimenIdByName(name));
        } catch (Throwable th) {
            return 0;
        }
    }

    public static Drawable getDrawable(String name) {
        try {
            // If the lookup fails, the fallback is a drawable that draws nothing and ignores alpha
            // and color filter, so callers never get null.
            return VideoContextUtils.getContext().getResources().getDrawable(getDrawableIdByName(name));
        } catch (Throwable th) {
            return new Drawable() {
                @Override
                public void draw(Canvas canvas) {
                }

                @Override
                public void setAlpha(int i) {
                }

                @Override
                public void setColorFilter(ColorFilter colorFilter) {
                }

                @Override
                public int getOpacity() {
                    return 0;
                }
            };
        }
    }

    public static int getInteger(String name, int defaultValue) {
        try {
            return VideoContextUtils.getContext().getResources().getInteger(getIntegerIdByName(name));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static int[] getStyleableInts(String styleName, String name) {
        try {
            // Builds the R class name from the package name and reads the static field called
            // name. For example, styleName "styleable" in package a.b gives class a.b.R$styleable.
            Field f = Class.forName(VideoContextUtils.getContext().getPackageName() + ".R$" + styleName).getDeclaredField(name);
            f.setAccessible(true);
            int[] result = (int[]) f.get(null);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        // A failed lookup or a null field value yields an empty array.
        return new int[0];
    }

    public static int getStyleableInt(String styleName, String name) {
        try {
            Field f = Class.forName(VideoContextUtils.getContext().getPackageName() + ".R$" + styleName).getDeclaredField(name);
            f.setAccessible(true);
            // Field.get boxes an int field into an Integer. A field of another type fails the
            // cast, which is caught and yields 0.
            Integer result = (Integer) f.get(null);
            if (result != null) {
                return result;
            }
        } catch (Exception e) {
        }
        return 0;
    }

    public static boolean getBoolean(String name, boolean defaultValue) {
        try {
            // These getters pass their type string straight to getResIdByType. Both array getters
            // use the type "array".
            return VideoContextUtils.getContext().getResources().getBoolean(getResIdByType("bool", name));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static int[] getIntegerArray(String name, int[] defaultValue) {
        try {
            return VideoContextUtils.getContext().getResources().getIntArray(getResIdByType("array", name));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

    public static String[] getStringArray(String name, String[] defaultValue) {
        try {
            return VideoContextUtils.getContext().getResources().getStringArray(getResIdByType("array", name));
        } catch (Throwable th) {
            return defaultValue;
        }
    }


    /**
     * Uses the given context instead of VideoContextUtils, so it works before that context is set.
     * A null context or an unknown name returns defaultValue.
     */
    public static String getString(Context context, String name, String defaultValue) {
        try {
            return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
        } catch (Throwable th) {
            return defaultValue;
        }
    }

}
