/*
 * Invalidates cached templates on the preload executor, following a TemplateRequest's DataQuery.
 * Mode 0 looks up matching PreloadRecord rows through the template DAO, removes each record's
 * entries from the CacheStore and then deletes the rows. Mode 1 with a store removes just the
 * request key. Both go back to the dispatcher through postResult; any other mode, or mode 1
 * without a store, goes to postFailed.
 */
package com.bytedance.news.preload.cache;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.Future;

class DbQueryJob extends PreloadTask {
  Future<?> future2;

  DbQueryJob(PreloadRequest request, PreloadDispatcher scheduler) {
    super(request, scheduler);
  }

  /**
   * Synchronized on the job, so calls on the same job cannot interleave lookup and deletion. Each
   * record drops two store entries: the key built from its template id, tag and key, and its raw
   * request key. The DAO rows are deleted even when the query has no store.
   */
  private synchronized void applyRecords(DataQuery query) {
    if (TextUtils.isEmpty(query.getPrimaryKey())) {
      return;
    }
    List<PreloadRecord> records = queryRecords(query);
    if (isNullOrEmpty(records)) {
      return;
    }
    CacheStore callback = query.getCallback();
    if (callback != null) {
      for (PreloadRecord record : records) {
        String primaryKey = record.getTemplateId();
        String subKey = record.getTemplateTag();
        String secondaryKey = record.getTemplateKey();
        String url = record.getRequestKey();
        callback.remove(new StringKey(KeyBuilder.build(primaryKey, subKey, secondaryKey)));
        callback.remove(new StringKey(url));
      }
    }
    TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().deleteAll(records);
  }

  private boolean isNullOrEmpty(Collection collection) {
    return collection == null || collection.isEmpty();
  }

  private List<PreloadRecord> queryRecords(DataQuery query) {
    String primaryKey = query.getPrimaryKey();
    List<String> subKeys = query.getSubKeys();
    String secondaryKey = query.getSecondaryKey();

    if (TextUtils.isEmpty(primaryKey)) {
      return null;
    }
    List<PreloadRecord> list = new ArrayList<>();

    // Branch order picks the DAO lookup. A secondary key plus sub-keys queries once per sub-key by
    // tag and key. A secondary key alone queries by key, sub-keys alone query once per tag, and
    // neither lists every row for the primary key. For example, subKeys [a, b] with secondary key
    // k makes two queries whose rows are concatenated, with duplicates kept.
    if (!TextUtils.isEmpty(secondaryKey) && !isNullOrEmpty(subKeys)) {
      for (String subKey : subKeys) {
        List<PreloadRecord> records = TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().queryByTemplateTagAndKey(primaryKey, subKey, secondaryKey);
        if (!isNullOrEmpty(records)) {
          list.addAll(records);
        }
      }
    } else if (!TextUtils.isEmpty(secondaryKey) && isNullOrEmpty(subKeys)) {
      List<PreloadRecord> records = TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().queryByTemplateAndKey(primaryKey, secondaryKey);
      if (!isNullOrEmpty(records)) {
        list.addAll(records);
      }
    } else if (!isNullOrEmpty(subKeys)) {
      for (String subKey : subKeys) {
        List<PreloadRecord> records = TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().queryByTemplateAndTag(primaryKey, subKey);
        if (!isNullOrEmpty(records)) {
          list.addAll(records);
        }
      }
    } else {
      List<PreloadRecord> records = TemplateCacheManager.getInstance(TTPreload.getInstance().getContext()).getDao().queryByTemplateId(primaryKey);
      if (!isNullOrEmpty(records)) {
        list.addAll(records);
      }
    }
    return list;
  }

  @Override
  public void run() {
    // Status 1 makes the dispatcher's onFetchResult route this request straight to
    // postNotifySuccess.
    request.setStatus(1);
    TemplateRequest templateRequest = (TemplateRequest) request;
    DataQuery cacheStrategy = templateRequest.getCacheStrategy();
    if (cacheStrategy == null) {
      scheduler.postResult(templateRequest);
      return;
    }
    if (cacheStrategy.getMode() == 0) {
      applyRecords(cacheStrategy);
    } else if (cacheStrategy.getMode() == 1 && cacheStrategy.getCallback() != null) {
      cacheStrategy.getCallback().remove(templateRequest.getKey());
    } else {
      scheduler.postFailed(templateRequest);
      return;
    }
    scheduler.postResult(templateRequest);
  }
}
