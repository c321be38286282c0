/*
 * Opens the template database as a process-wide singleton. It creates the table from the shared
 * SQL on first open and rebuilds it when the version changes upward.
 */
package com.bytedance.news.preload.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class TemplateDbHelper private constructor(context: Context) : SQLiteOpenHelper(context, TemplateDbConstants.databaseName, null, TemplateDbConstants.databaseVersion){
    companion object {
        @Volatile
        private var instance: TemplateDbHelper? = null

        @JvmStatic
        fun getInstance(context: Context): TemplateDbHelper {
            return instance ?: synchronized(this) {
                // The same double-checked locking as the manager applies here; the context from
                // the first call is the one kept.
                instance ?: TemplateDbHelper(context).also { instance = it }
            }
        }
    }

    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL(TemplateDbConstants.createTableSql)
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        // On upgrade the table is dropped and recreated empty, so every stored record is lost.
        db.execSQL(TemplateDbConstants.dropTableSql)
        onCreate(db)
    }

}
