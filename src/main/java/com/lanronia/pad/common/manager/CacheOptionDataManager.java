/*
 * Keeps two process-wide stores keyed by buildKey(id, itemId): a set of checked pairs and a map
 * from each pair to an int value with its storage time. Given a null id or itemId, every method
 * does nothing or returns false or 0. A cached value counts as valid only while it is younger than
 * cacheTimeoutMillis.
 */
package com.lanronia.pad.common.manager;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.Pair;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheOptionDataManager {
    @NotNull
    public static final CacheOptionDataManager instance = new CacheOptionDataManager();

    /**
     * Ten seconds, since isCacheValid measures age with System.currentTimeMillis.
     */
    public static int cacheTimeoutMillis = 10 * 1000;

    /**
     * An entry stays until removeCache or an overwrite, and its age is judged only by
     * isCacheValid.
     */
    @NotNull
    public static Map<String, Pair<Integer, Long>> cacheMap = new LinkedHashMap<String, Pair<Integer, Long>>();

    @NotNull
    public static Set<String> checkedKeys = new LinkedHashSet<>();

    /**
     * Joins the two parts with an underscore, so id "lamp" and itemId "3" give "lamp_3".
     */
    public final String buildKey(String id, String itemId) {
        return id == null && itemId == null ? "" : id + '_' + itemId;
    }

    public final void check(@Nullable String id, @Nullable String itemId) {
        if (null == id || null == itemId) {
            return;
        }
        String key = buildKey(id, itemId);
        checkedKeys.add(key);
    }

    public final void uncheck(@Nullable String id, @Nullable String itemId) {
        if (null == id || null == itemId) {
            return;
        }
        String key = buildKey(id, itemId);
        checkedKeys.remove(key);
    }

    public final boolean isChecked(@Nullable String id, @Nullable String itemId) {
        if (id == null || itemId == null) {
            return false;
        }
        String key = this.buildKey(id, itemId);
        return checkedKeys.contains(key);
    }

    public final boolean isCacheValid(@Nullable String id, @Nullable String itemId) {
        if (id == null || itemId == null) {
            return false;
        }
        String key = this.buildKey(id, itemId);
        if (!cacheMap.containsKey(key)) {
            return false;
        }
        Pair<Integer, Long> it = cacheMap.get(key);

        if (null != it) {
            // Example: an entry stored at 1000 and checked at 10999 has age 9999 and is valid; at
            // 11000 the age equals the timeout and the entry is stale.
            if (System.currentTimeMillis() - it.getSecond() < cacheTimeoutMillis) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the value without checking its age, and returns 0 for a missing entry, so call
     * isCacheValid first when 0 is a real value.
     */
    public final int getCachedValue(@Nullable String id, @Nullable String itemId) {
        if (id == null || itemId == null) {
            return 0;
        }

        String key = this.buildKey(id, itemId);
        Pair<Integer, Long> it = cacheMap.get(key);
        if (it != null)
            return it.getFirst();

        return 0;
    }

    /**
     * A null value stores nothing and leaves any existing entry; otherwise the fresh timestamp
     * restarts the timeout.
     */
    public final void putCache(@Nullable String id, @Nullable String itemId, @Nullable Integer value) {
        if (id != null) {
            if (itemId != null && value != null) {
                String key = buildKey(id, itemId);
                Pair<Integer, Long> cache = new Pair<>(value, System.currentTimeMillis());
                cacheMap.put(key, cache);
            }
        }
    }

    public final void removeCache(@Nullable String id, @Nullable String itemId) {
        if (id != null) {
            if (itemId != null) {
                String key = buildKey(id, itemId);
                cacheMap.remove(key);
            }
        }
    }
}
