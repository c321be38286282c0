/*
 * Keeps one StatisticStore per task id, and inside each store one PackageStatistic per channel;
 * both are created on first lookup. Listeners for different stages of a task share one record by
 * asking for the same task id and channel.
 */
package com.bytedance.geckox.statistic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.bytedance.geckox.statistic.model.PackageStatistic;

public class StatisticStore {
    public static final Map<Long, StatisticStore> instances = new HashMap<>();

    public static StatisticStore getInstance(long taskId) {
        // Locking the map makes the lookup and the creation one atomic step, so concurrent callers
        // for the same task id get the same store.
        synchronized (instances) {
            StatisticStore instance = instances.get(taskId);
            if (instance == null) {
                instance = new StatisticStore();
                instances.put(taskId, instance);
            }
            return instance;
        }
    }

    public final Map<String, PackageStatistic> packageStatistics = new HashMap<>();

    public PackageStatistic getPackageStatistic(String channel) {
        synchronized (packageStatistics) {
            PackageStatistic packageStatistic = packageStatistics.get(channel);
            if (packageStatistic == null) {
                packageStatistic = new PackageStatistic();
                packageStatistics.put(channel, packageStatistic);
            }

            return packageStatistic;
        }
    }


    public List<PackageStatistic> getAllPackageStatistics() {
        synchronized (packageStatistics) {
            // Returns a new list so callers can iterate without holding the lock. The
            // PackageStatistic objects in it are the same ones the store keeps updating.
            return new ArrayList<>(packageStatistics.values());
        }
    }
}
