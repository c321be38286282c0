/*
 * Looks up Android resource values by name through reflection on generated R classes, first in the
 * running app's package and then in BASE_PACKAGE. Each public lookup tries the two packages in
 * that order. When neither resolves it falls back to an empty array or 0, so callers never receive
 * null. The private finders catch any exception, such as a missing class, a missing field or a
 * wrong field type, and report it as null.
 */
package com.ss.union.game.sdk.ad.diy.f;

import android.text.TextUtils;

import com.ss.union.game.sdk.common.util.GlobalApplicationUtils;

import java.lang.reflect.Field;

public class ResourceIdLookup {

	public final static String BASE_PACKAGE = "com.ss.union.game.sdk.ad";

	public static int[] getIntArrayResource(String resType, String resName) {

		// 首先在自己的包里面找
		int[] result = findIntArrayResource(resType, resName, "");
		// 如果没有就在总的hostsdk里面找
		if (result == null || result.length <= 0) {
			// An empty array found in the app package also triggers this second lookup.
			result = findIntArrayResource(resType, resName, BASE_PACKAGE);
		}
		if (result == null || result.length <= 0) {
			return new int[0];
		}

		return result;
	}

	private static int[] findIntArrayResource(String resType, String resName, String basePackage) {
		int[] result = null;
		try {
			if (TextUtils.isEmpty(basePackage)) {
				basePackage = GlobalApplicationUtils.getContext().getPackageName();
			}
			// Generated resource classes are nested as package.R$type, so resType names the R
			// subclass, for example layout, id or styleable.
			String classPath = basePackage + ".R$" + resType;
			Class<?> cls = Class.forName(classPath);
			Field field = cls.getDeclaredField(resName);
			field.setAccessible(true);
			// Static field, so the receiver is null; a field that isn't an int[] throws
			// ClassCastException, which is caught below.
			result = (int[]) field.get(null);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}

	public static int getIntResource(String resType, String resName) {

		// 首先在自己的包里面找
		Integer resId = findIntResource(resType, resName, "");
		// 如果没有就在总的hostsdk里面找
		if (resId == null) {
			resId = findIntResource(resType, resName, BASE_PACKAGE);
		}
		if (resId == null) {
			// 0 is never a valid Android resource id, so callers can test for it.
			return 0;
		}

		return resId;
	}

	private static Integer findIntResource(String resType, String resName, String basePackage) {
		Integer result = null;
		try {
			if (TextUtils.isEmpty(basePackage)) {
				basePackage = GlobalApplicationUtils.getContext().getPackageName();
			}
			String classPath = basePackage + ".R$" + resType;
			Class<?> cls = Class.forName(classPath);
			Field field = cls.getDeclaredField(resName);
			field.setAccessible(true);
			result = (Integer) field.get(null);
		} catch (Exception e) {
			result = null;
		}
		return result;
	}
}
