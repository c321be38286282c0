/*
 * Uses reflection to remove the given adapter class names from every Set-typed field declared on
 * the mediation SDK's default adapter class, logging each set afterwards.
 */
package com.ss.union.game.sdk.ad.adapter.impl;

import com.ss.union.game.sdk.ad.ad_mediation.slot.AdLogger;
import com.ss.union.game.sdk.ad.adapter.contract.AdnRemover;

import java.lang.reflect.Field;
import java.util.Set;

public class DefaultAdnRemover implements AdnRemover {
    // 通过反射从默认适配器集合中移除被关闭的 ADN
    @Override
    public void removeAdns(final Set<String> disabledAdnSet) {
        try {
            // If the class is absent, loading fails here. That failure, and any later reflective
            // error, goes to the catch, which logs it and leaves the remaining fields untouched.
            Class mAdapterClass = Class.forName("com.bytedance.msdk.adapter.config.DefaultAdapterClasses");
            Field[] declaredFields = mAdapterClass.getDeclaredFields();
            for (Field field : declaredFields) {
                // Matches only fields whose declared type is exactly Set, not a subtype such as
                // HashSet.
                if (field.getType() == Set.class) {
                    field.setAccessible(true);
                    // Passing the Class object as the target is fine for static fields, because
                    // reflection ignores the instance argument for them.
                    Set currentAdnConfig = (Set) field.get(mAdapterClass);
                    if (currentAdnConfig != null) {
                        // Changes the registry's own set in place, and names that are not present
                        // are skipped. If the set is unmodifiable, this throws and ends in the
                        // catch.
                        currentAdnConfig.removeAll(disabledAdnSet);
                    }
                    AdLogger.log("currentAdnConfig = " + currentAdnConfig);
                }
            }
        } catch (Exception e) {
            AdLogger.log("removeAdn exception = " + e);
        }
    }
}
