package com.alralin.nounsdk.proguard.treasure

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.alralin.nounsdk.proguard.domain.Domains
import com.alralin.nounsdk.proguard.entity.LoginRecord

class RecordDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, "login_records.db", null, 1) {

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(
            "CREATE TABLE $TABLE (_id INTEGER PRIMARY KEY AUTOINCREMENT, type INTEGER, record_key TEXT, " +
                "timestamp INTEGER, user_id INTEGER, open_id TEXT, sec_uid TEXT, screen_name TEXT, " +
                "avatar_url TEXT, origin_media TEXT, encode TEXT, origin_channel INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE")
        onCreate(db)
    }

    fun runAction(action: DbAction) {
        val db = writableDatabase
        db.beginTransaction()
        try {
            action.run()
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
            action.onFinish()
        }
    }

    fun count(): Int {
        readableDatabase.rawQuery("SELECT COUNT(*) FROM $TABLE", null).use { c ->
            return if (c.moveToFirst()) c.getInt(0) else 0
        }
    }

    fun deleteOldest() {
        writableDatabase.execSQL(
            "DELETE FROM $TABLE WHERE _id = (SELECT _id FROM $TABLE ORDER BY timestamp ASC LIMIT 1)"
        )
    }

    fun find(type: Int, key: String?, timestamp: Long): LoginRecord? {
        val (where, args) = typeKeyWhere(type, key)
        readableDatabase.query(TABLE, null, where, args, null, null, "timestamp DESC", "1").use { c ->
            return if (c.moveToFirst()) read(c) else null
        }
    }

    fun insert(record: LoginRecord): Boolean {
        return writableDatabase.insert(TABLE, null, values(record)) != -1L
    }

    fun update(record: LoginRecord): Boolean {
        val (where, args) = typeKeyWhere(record.type, record.key)
        return writableDatabase.update(TABLE, values(record), where, args) > 0
    }

    fun query(type: Int, day: Long?, originChannel: Int?, schemeClass: String?, id: Long?): LoginRecord? {
        val where = StringBuilder("type = ?")
        val args = mutableListOf(type.toString())
        if (day != null) {
            where.append(" AND timestamp >= ?")
            args.add((System.currentTimeMillis() - day * DAY_MILLIS).toString())
        }
        if (originChannel != null) {
            where.append(" AND origin_channel = ?")
            args.add(originChannel.toString())
        }
        if (schemeClass != null) {
            where.append(" AND record_key = ?")
            args.add(schemeClass)
        }
        if (id != null) {
            where.append(" AND user_id = ?")
            args.add(id.toString())
        }
        readableDatabase.query(TABLE, null, where.toString(), args.toTypedArray(), null, null, "timestamp DESC", "1")
            .use { c -> return if (c.moveToFirst()) read(c) else null }
    }

    fun delete(type: Int, id: Any?): Boolean {
        return if (id == null) {
            writableDatabase.delete(TABLE, "type = ?", arrayOf(type.toString())) > 0
        } else {
            writableDatabase.delete(TABLE, "type = ? AND user_id = ?", arrayOf(type.toString(), id.toString())) > 0
        }
    }

    fun updateSecUid(userId: String?, secUid: String?): Boolean {
        if (userId == null) return false
        val values = ContentValues()
        values.put("sec_uid", secUid)
        return writableDatabase.update(TABLE, values, "user_id = ?", arrayOf(userId)) > 0
    }

    fun findByUserId(userId: String): LoginRecord? {
        readableDatabase.query(TABLE, null, "user_id = ?", arrayOf(userId), null, null, "timestamp DESC", "1").use { c ->
            return if (c.moveToFirst()) read(c) else null
        }
    }

    private fun typeKeyWhere(type: Int, key: String?): Pair<String, Array<String>> {
        return if (key == null) {
            Pair("type = ? AND record_key IS NULL", arrayOf(type.toString()))
        } else {
            Pair("type = ? AND record_key = ?", arrayOf(type.toString(), key))
        }
    }

    private fun values(record: LoginRecord): ContentValues {
        val values = ContentValues()
        values.put("type", record.type)
        values.put("record_key", record.key)
        values.put("timestamp", record.timestamp)
        values.put("user_id", record.userId)
        values.put("open_id", record.openId)
        values.put("screen_name", record.screenName)
        values.put("avatar_url", record.avatarUrl)
        values.put("origin_media", record.originMedia)
        values.put("encode", record.encode)
        values.put("origin_channel", record.originChannel)
        if (record.secUid != null) values.put("sec_uid", record.secUid)
        return values
    }

    private fun read(c: Cursor): LoginRecord {
        return LoginRecord.Builder()
            .setType(c.getInt(c.getColumnIndexOrThrow("type")))
            .setKey(c.getString(c.getColumnIndexOrThrow("record_key")))
            .setTimestamp(c.getLong(c.getColumnIndexOrThrow("timestamp")))
            .setUserId(c.getLong(c.getColumnIndexOrThrow("user_id")))
            .setOpenId(c.getString(c.getColumnIndexOrThrow("open_id")))
            .setSecUid(c.getString(c.getColumnIndexOrThrow("sec_uid")))
            .setScreenName(c.getString(c.getColumnIndexOrThrow("screen_name")))
            .setAvatarUrl(c.getString(c.getColumnIndexOrThrow("avatar_url")))
            .setOriginMedia(c.getString(c.getColumnIndexOrThrow("origin_media")))
            .setEncode(c.getString(c.getColumnIndexOrThrow("encode")))
            .setOriginChannel(c.getInt(c.getColumnIndexOrThrow("origin_channel")))
            .build()
    }

    companion object {
        private const val TABLE = "login_record"
        private const val DAY_MILLIS = 24L * 60 * 60 * 1000

        @Volatile
        private var instance: RecordDatabase? = null

        @JvmStatic
        fun getInstance(): RecordDatabase {
            return instance ?: synchronized(this) {
                instance ?: RecordDatabase(Domains.getProvider()!!.b().applicationContext).also { instance = it }
            }
        }
    }
}
