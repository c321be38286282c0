/*
 * Stores and queries preload records in one SQLite table through a process-wide singleton manager
 * that holds a single DAO. getInstance builds the manager and its DAO together under a lock,
 * getDao hands out that DAO, and clear drops both so the next getInstance starts fresh. Each DAO
 * method gets the writable database from the helper, runs one query, insert or delete, and closes
 * the database before returning. readTemplates turns query rows into PreloadRecord objects. DAO
 * methods are synchronized on the DAO, so calls through the same DAO run one at a time.
 */
package com.bytedance.news.preload.cache

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * Template 关联数据库的管理类
 */
class TemplateCacheManager private constructor(context: Context) {
    companion object {

        /**
         * Volatile lets the unlocked first read in getInstance see a manager published by another
         * thread.
         */
        @Volatile
        private var instance: TemplateCacheManager? = null
        private var dao: TemplateDao? = null

        @JvmStatic
        fun getInstance(context: Context): TemplateCacheManager {
            // The second null check inside the lock stops two threads that both passed the first
            // check from each building a manager; dao is assigned before instance is published.
            return instance ?: synchronized(this) {
                instance ?: TemplateCacheManager(context).also {
                    dao = TemplateDao(TemplateDbHelper.getInstance(context))
                    instance = it
                }
            }
        }
    }

    /**
     * 获取数据库操作类
     */
    fun getDao(): TemplateDao {
        // Throws NullPointerException if getInstance has not run yet or clear has run since.
        // Because dao lives on the companion, even a manager obtained before clear fails here
        // until getInstance is called again.
        return dao!!
    }

    /**
     * Resets only the shared singleton state; rows already in the database are left as they are.
     */
    fun clear() {
        instance = null
        dao = null
    }

    class TemplateDao(private val sqLiteOpenHelper: SQLiteOpenHelper) {
        /**
         * Columns are read by position, skipping column 0: 1 id, 2 tag, 3 key, 4 expire time, 5
         * request key, so the table's column order must match. use closes both cursor and database
         * on return or throw. On an empty result, isAfterLast is true at once and the list stays
         * empty.
         */
        private fun readTemplates(db: SQLiteDatabase, cursor: Cursor, list: MutableList<PreloadRecord>) {
            db.use {
                cursor.use {
                    it.moveToFirst()
                    while (!it.isAfterLast) {
                        val id = it.getString(1)
                        val tag = it.getString(2)
                        val key = it.getString(3)
                        val expireTime = it.getLong(4)

                        val requestKey = it.getString(5)
                        list.add(PreloadRecord(requestKey, id, tag, key, expireTime))
                        it.moveToNext()
                    }
                }
            }
        }
        /**
         * 查询所有过期的模版数据
         */
        @Synchronized
        fun queryExpired(currentTime: Long): List<PreloadRecord> {
            val list = ArrayList<PreloadRecord>()
            val db = sqLiteOpenHelper.writableDatabase
            // Returns rows whose expire time is strictly below currentTime: with 1000, a row
            // expiring at 999 comes back and one at 1000 does not. rawQuery runs before the try,
            // so a failure there propagates; only failures while reading rows are printed and
            // turned into an empty list.
            val cursor = db.rawQuery("select * from ${TemplateDbConstants.tableName} where ${TemplateDbConstants.expireTimeColumn} <?", arrayOf(currentTime.toString()))
            try {
                readTemplates(db,cursor,list)
                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
        }

        /**
         *通过模版id和tag来查找模版对应的request
         */
        @Synchronized
        fun queryByTemplateAndTag(templateId: String, templateTag: String): List<PreloadRecord> {
            val list = ArrayList<PreloadRecord>()
            val db = sqLiteOpenHelper.writableDatabase
            // A row must match both id and tag; key and request key are not filtered, so several
            // rows can come back.
            val cursor = db.rawQuery("""
                      select * from ${TemplateDbConstants.tableName}
                        where ${TemplateDbConstants.idColumn} =? and ${TemplateDbConstants.tagColumn} =?
                    """.trimIndent(), arrayOf(templateId, templateTag))
            try {
                readTemplates(db,cursor,list)
                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
        }

        /**
         * 通过模版id 和 tag key 三个字段共同确定模版数据
         */
        @Synchronized
        fun queryByTemplateTagAndKey(templateId: String, templateTag: String, templateKey: String): List<PreloadRecord> {
            val list = ArrayList<PreloadRecord>()
            val db = sqLiteOpenHelper.writableDatabase
            // Only request key and expire time are left free, so rows differing only in request
            // key are all returned.
            val cursor = db.rawQuery("""
                   select * from ${TemplateDbConstants.tableName}
                    where ${TemplateDbConstants.idColumn} =? and ${TemplateDbConstants.tagColumn} =?
                    and ${TemplateDbConstants.keyColumn}  =?
                    """.trimIndent(), arrayOf(templateId, templateTag, templateKey))
            try {
                readTemplates(db,cursor,list)
                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
        }

        /**
         * 通过key 来删除数据
         */
        @Synchronized
        fun deleteByRequestKey(requestKey: String) {
            val db = sqLiteOpenHelper.writableDatabase
            try {
                db.use {
                    // Removes every row with this request key, whatever its id, tag or key; errors
                    // are printed and swallowed, so callers get no signal of failure.
                    it.delete(TemplateDbConstants.tableName, "${TemplateDbConstants.requestKeyColumn} =? ", arrayOf(requestKey))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 保存模版数据
         */
        @Synchronized
        fun insertAll(templateDatas: List<PreloadRecord>) {
            val db = sqLiteOpenHelper.writableDatabase
            try {
                // One insert per record with no transaction, so a failure partway leaves earlier
                // rows stored; an empty list inserts nothing but still closes the database.
                db.use { database ->
                    templateDatas.forEach {
                        val values = ContentValues()
                        values.put(TemplateDbConstants.requestKeyColumn, it.requestKey)
                        values.put(TemplateDbConstants.idColumn, it.templateId)
                        values.put(TemplateDbConstants.tagColumn, it.templateTag)
                        values.put(TemplateDbConstants.keyColumn, it.templateKey)
                        values.put(TemplateDbConstants.expireTimeColumn, it.expireTime)
                        // SQLiteDatabase.insert reports a failed row by returning -1 rather than
                        // throwing, and that result is not checked.
                        database.insert(TemplateDbConstants.tableName, null, values)
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        /**
         * 根据模版id 查询数据
         */
        @Synchronized
        fun queryByTemplateId(templateId: String): List<PreloadRecord> {
            val list = ArrayList<PreloadRecord>()
            val db = sqLiteOpenHelper.writableDatabase
            // Matches on template id alone, so rows for every tag and key of that template are
            // returned.
            val cursor = db.rawQuery("select * from ${TemplateDbConstants.tableName} where ${TemplateDbConstants.idColumn}  =? ", arrayOf(templateId))
            try {
               readTemplates(db,cursor,list)
                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
        }

        /**
         * 根据模版id和 key 查询数据
         */
        @Synchronized
        fun queryByTemplateAndKey(templateId: String, templateKey: String): List<PreloadRecord> {
            val list = ArrayList<PreloadRecord>()
            val db = sqLiteOpenHelper.writableDatabase
            // Tag is not filtered here, unlike queryByTemplateTagAndKey.
            val cursor = db.rawQuery("""
                       select * from ${TemplateDbConstants.tableName}
                        where ${TemplateDbConstants.idColumn} =? and ${TemplateDbConstants.keyColumn}  =?
                    """.trimIndent(), arrayOf(templateId, templateKey))
            try {
                readTemplates(db,cursor,list)
                return list
            } catch (e: Exception) {
                e.printStackTrace()
                return ArrayList()
            }
        }

        /**
         * 删除数据
         */
        @Synchronized
        fun deleteAll(templateDatas: List<PreloadRecord>) {
            val db = sqLiteOpenHelper.writableDatabase
            // Built once and reused for each record; expire time is not part of the match, so a
            // row goes when its request key, id, tag and key all equal the record's.
            val whereClause = """
                ${TemplateDbConstants.requestKeyColumn} =? and
                ${TemplateDbConstants.idColumn} =? and
                ${TemplateDbConstants.tagColumn} =? and
                ${TemplateDbConstants.keyColumn} =?
            """.trimIndent()
            try {
                db.use { database ->
                    templateDatas.forEach{
                        // Each record is its own delete; one matching no row deletes nothing, and
                        // one matching duplicate rows removes them all.
                        database.delete(TemplateDbConstants.tableName, whereClause, arrayOf(it.requestKey, it.templateId, it.templateTag, it.templateKey))
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
