/*
 * Persists ResourceEntity objects as serialized strings in one private SharedPreferences file per
 * project, named "lizard_" plus the project name. saveEntity writes an entry, saveVersion deletes
 * the matching entry, and loadEntities reads back every entry of a project's file. Each access
 * goes through AppContextHolder.context, which must be set before any call. Edits are committed
 * with apply, so they are written asynchronously.
 */
package com.alralin.nounsdk.proguard.resourcecache;

import android.content.Context;
import android.content.SharedPreferences;

import com.alralin.nounsdk.proguard.lizard.AppContextHolder;
import com.alralin.nounsdk.proguard.lizard.Serializer;
import com.alralin.nounsdk.proguard.resourcemodel.ResourceEntity;

import java.util.HashMap;
import java.util.Map;

public class ResourceStore {

    /**
     * If serialization or the write fails, the exception is printed and nothing is stored.
     */
    public static void saveEntity(ResourceEntity res) {
        String key = buildKey(res.getProject(), res.getResource(), res.getVersion());
        try {
            String entityString = Serializer.serialize(res);
            writePref(res.getProject(), key, entityString);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only removes the entry for this project, resource and version; it writes nothing.
     */
    public static void saveVersion(String project, String resource, int version) {
        String key = buildKey(project, resource, version);
        removePref(project, key);
    }

    /**
     * Project "p", resource "r" and version 3 give the key "p_r_3", the same key saveEntity builds
     * from an entity.
     */
    private static String buildKey(String project, String resource, int version) {
        return project + "_" + resource + "_" + version;
    }

    private static void writePref(String project, String key, String value) {
        SharedPreferences preferences = AppContextHolder.context.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString(key, value);
        edit.apply();
    }

    private static void removePref(String project, String key) {
        SharedPreferences preferences = AppContextHolder.context.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = preferences.edit();
        edit.remove(key);
        edit.apply();
    }

    /**
     * Returns a map keyed by stored key. A value that is not a String, fails to deserialize or
     * yields null is skipped on its own without stopping the rest, and an empty or missing file
     * gives an empty map.
     */
    public static Map<String, ResourceEntity> loadEntities(String project) {
        SharedPreferences preferences = AppContextHolder.context.getSharedPreferences("lizard_" + project, Context.MODE_PRIVATE);
        Map<String, ResourceEntity> result = new HashMap<>();
        try {
            Map<String, ?> all = preferences.getAll();
            for (String key: all.keySet()) {
                try {
                    String value = (String) all.get(key);
                    ResourceEntity entity = (ResourceEntity) Serializer.deserialize(value);
                    if(entity != null){
                        result.put(key, entity);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


}
