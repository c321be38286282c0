/*
 * Stores login records in RecordDatabase and reads, deletes or updates them through BackgroundTask
 * tasks. A caller first stashes a type and key with setPending. buildEntity then turns a user
 * profile into a LoginRecord using that stash and clears it. save writes the record while keeping
 * the table at CacheConfig's limit. Each operation computes its result in doInBackground and hands
 * it to deliver, which calls onSuccess or onFailure with a numeric code.
 */
package com.alralin.nounsdk.proguard.cache;

import android.content.Context;
import android.text.TextUtils;

import com.alralin.nounsdk.proguard.account.AccountCache;
import com.alralin.nounsdk.proguard.bind.BoundAccount;
import com.alralin.nounsdk.proguard.callback.QueryCallback;
import com.alralin.nounsdk.proguard.callback.ResultCallback;
import com.alralin.nounsdk.proguard.callback.SaveCallback;
import com.alralin.nounsdk.proguard.config.Domains;
import com.alralin.nounsdk.proguard.treasure.DbAction;
import com.alralin.nounsdk.proguard.treasure.RecordDatabase;
import com.alralin.nounsdk.proguard.entity.LoginRecord;
import com.alralin.nounsdk.proguard.task.BackgroundTask;
import com.alralin.nounsdk.proguard.user.UserInfo2;

import java.util.Date;
import java.util.Map;
import java.util.Set;

public class UserInfoDao {
  /**
   * Pending record type and key, set by setPending and consumed once by buildEntity; this is
   * shared static state, so a second setPending before buildEntity overwrites the first.
   */
  private static Integer pendingType;
  private static String pendingKey;

  public static void setPending(Integer type, String key) {
    pendingType = type;
    pendingKey = key;
  }

  /**
   * Returns null when no type is pending or any exception occurs. Otherwise the record always
   * carries the type, the key and the current time, and profile fields are added only when
   * userInfo and its JSON are non-null.
   */
  public static LoginRecord buildEntity(UserInfo2 userInfo) {
    LoginRecord entity = null;
    try {
      if (pendingType != null) {
        LoginRecord.Builder builder = new LoginRecord.Builder()
            .setTimestamp(new Date().getTime());
        if (userInfo != null && userInfo.getUserJson() != null) {
          builder.setUserId(userInfo.getUserId());
          builder.setOpenId(userInfo.getOpenId());
          String name = userInfo.getUserJson().optString("screen_name");
          String avatar = userInfo.getUserJson().optString("avatar_url");
          builder.setScreenName(name);
          builder.setAvatarUrl(avatar);
          if (pendingType == 6) {
            Map<String, BoundAccount> map = userInfo.getBoundAccounts();
            if (map != null) {
              Set<String> keys = map.keySet();
              // A matching key replaces pendingKey, so later iterations test against that full
              // key, and the record takes the full key as its key.
              for (String key : keys) {
                if (key.contains(pendingKey)) {
                  pendingKey = key;
                  BoundAccount item = map.get(key);
                  if (item != null) {
                    String encode = item.encode;
                    String origin_media = item.originMedia;
                    builder.setOriginMedia(origin_media);
                    builder.setEncode(encode);
                  }
                }
              }
            }
          } else if (pendingType == 1) {
            // Type 1 keys the record by the user's login type instead of the pending key.
            pendingKey = userInfo.loginType;
            builder.setOriginChannel(userInfo.getOriginChannel());
          } else if (pendingType == 2 || pendingType == 3) {
            int origin_channel = userInfo.getOriginChannel();
            // remove the "+<channel>" part from the key
            if (!TextUtils.isEmpty(pendingKey) && pendingKey.startsWith("+")) {
              // For example, pendingKey "+5abc" with origin channel 5 becomes "abc"; every
              // occurrence of "+5" is removed.
              pendingKey = pendingKey.replace("+" + origin_channel, "");
            }
            builder.setOriginChannel(origin_channel);
          }
        }
        builder.setType(pendingType).setKey(pendingKey);
        entity = builder.build();
      }
    } catch (Exception e) {
      e.printStackTrace();
      entity = null;
    }
    // Cleared on every path, including after an exception, so each pending pair yields at most one
    // record.
    pendingType = null;
    pendingKey = null;
    return entity;
  }

  public static void save(final LoginRecord entity, final SaveCallback callback) {
    // When disabled, or for type 7 below, save returns without starting a task or calling the
    // callback.
    if (!Domains.getInstance().isEnabled()) return;
    //判断type == 7 不保存
    if (entity != null && entity.getType() == 7) {
      return;
    }
    new BackgroundTask() {
      @Override
      protected void onPostExecute(Object o) {
        deliver((OpResult) o);
      }

      @Override
      protected Object doInBackground() {
        return compute();
      }

      protected OpResult compute() {
        if (entity == null) {
          // Code -6 reports a null entity; the action below writes -1 for a failed update and -2
          // for a failed insert into the shared opResult.
          return new OpResult(-6, "登录数据为空");
        }
        final OpResult opResult = new OpResult(0, null);
        final int type = entity.getType();
        final String key = entity.getKey();
        final long timestamp = entity.getTimestamp();
        RecordDatabase impl = RecordDatabase.getInstance();
        impl.runAction(new DbAction() {
          @Override
          public void run() {
            // With a cap of 30 and 35 stored rows, the five oldest are deleted and maxCache
            // becomes 30, so a new record then evicts one more before inserting, leaving 30 rows.
            int maxCache = impl.count();
            final int configMax = CacheConfig.getMaxCache();
            // trim the stored records down to the configured maximum
            if (maxCache > configMax) {
              int extraCount = maxCache - configMax;
              for (int i = 0; i < extraCount; i++) {
                impl.deleteOldest();
              }
              maxCache = configMax;
            }
            // A record matching type, key and timestamp is updated rather than inserted, so it
            // takes no new slot and triggers no eviction.
            LoginRecord exist = impl.find(type, key, timestamp);
            if (exist != null) {
              boolean resp = impl.update(entity);
              if (!resp) {
                opResult.code = -1;
                opResult.message = "数据更新失败或者没有此数据";
              }
            } else {
              // Only when the table is exactly at the cap does an insert first evict the oldest
              // row.
              if (maxCache == configMax) {
                impl.deleteOldest();
                boolean resp = impl.insert(entity);
                if (!resp) {
                  opResult.code = -2;
                  opResult.message = "数据插入失败";
                }
              } else {
                boolean resp = impl.insert(entity);
                if (!resp) {
                  opResult.code = -2;
                  opResult.message = "数据插入失败";
                }
              }
            }
          }

          @Override
          public void onFinish() {
          }
        });
        return opResult;
      }

      protected void deliver(OpResult opResult) {
        if (callback == null) return;
        if (opResult.code == 0) {
          callback.onSuccess();
        } else {
          callback.onFailure(opResult.code, opResult.message);
        }
      }
    }.execute();
  }

  /**
   * Fetches one record matching the given filters; a null result reaches the callback as code -4.
   */
  private static void query(final int type, final Long day, final Integer originChannel, final String schemeClass, final Long id, final QueryCallback callback) {
    new BackgroundTask() {
      @Override
      protected void onPostExecute(Object o) {
        deliver((LoginRecord) o);
      }

      @Override
      protected Object doInBackground() {
        return compute();
      }

      protected LoginRecord compute() {
        return RecordDatabase.getInstance().query(type, day, originChannel, schemeClass, id);
      }

      protected void deliver(LoginRecord entity) {
        if (callback == null) return;
        if (entity == null) {
          callback.onFailure(-4, "获取数据获取失败或者没有数据");
        } else {
          callback.onSuccess(entity);
        }
      }
    }.execute();
  }

  /**
   * Removes records of the given type and id; a false delete result becomes code -5.
   */
  private static void delete(final int type, final Object id, final ResultCallback callback) {
    new BackgroundTask() {
      @Override
      protected void onPostExecute(Object o) {
        deliver((OpResult) o);
      }

      @Override
      protected Object doInBackground() {
        return compute();
      }

      protected OpResult compute() {
        boolean resp = RecordDatabase.getInstance().delete(type, id);
        return resp ? new OpResult(0, null) : new OpResult(-5, "删除数据失败或者没有数据");
      }

      protected void deliver(OpResult opResult) {
        if (callback == null) return;
        if (opResult.code == 0) {
          callback.onSuccess();
        } else {
          callback.onFailure(opResult.code, opResult.message);
        }
      }
    }.execute();
  }

  /**
   * Rewrites secUid for idType; only on success is AccountCache refreshed for that id type, and
   * failure reports code -1.
   */
  public static void updateSecUid(final Context context, final String idType, final String secUid, final ResultCallback callback) {
    new BackgroundTask() {
      @Override
      protected void onPostExecute(Object o) {
        deliver((OpResult) o);
      }

      @Override
      protected Object doInBackground() {
        return compute();
      }

      protected OpResult compute() {
        boolean res = RecordDatabase.getInstance().updateSecUid(idType, secUid);
        com.ss.android.PassportLog.d("SaveService", "updateSecUid res = " + res);
        if (res) {
          AccountCache.getInstance(context).update(idType);
          return new OpResult(0, null);
        }
        return new OpResult(-1, "数据更新失败或者没有此数据");
      }

      protected void deliver(OpResult opResult) {
        if (callback == null) return;
        if (opResult.code == 0) {
          callback.onSuccess();
        } else {
          callback.onFailure(opResult.code, opResult.message);
        }
      }
    }.execute();
  }

  /**
   * Code and message passed from compute to deliver; code 0 means success.
   */
  static class OpResult {
    public OpResult(int code, String message) {
      this.code = code;
      this.message = message;
    }

    public int code;
    public String message;
  }
}
