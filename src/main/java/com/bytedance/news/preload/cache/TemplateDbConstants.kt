/*
 * Names of the template database, its single table and its columns, plus the SQL that creates and
 * drops that table.
 */
package com.bytedance.news.preload.cache

/**
 * 用来保存初始化静态数据常量
 */
object TemplateDbConstants {
    val tableName = "template_db"

    val idColumn = "template_id"
    val requestKeyColumn = "template_request_key"
    val tagColumn = "template_tag"
    val keyColumn = "template_key"
    val expireTimeColumn = "template_expire_time"

    val databaseName = "TemplateTagRelation.db"
    val databaseVersion = 1

    /**
     * This column order fixes the positions readTemplates reads by index, so reordering it means
     * updating those indexes.
     */
    val createTableSql = """
               CREATE TABLE $tableName (
                    _id INTEGER PRIMARY KEY,
                    $idColumn TEXT,
                    $tagColumn TEXT,
                    $keyColumn TEXT,
                    $expireTimeColumn INTEGER NOT NULL,
                    $requestKeyColumn TEXT )
            """.trimIndent()

    val dropTableSql = "DROP TABLE IF EXISTS $tableName"
}
