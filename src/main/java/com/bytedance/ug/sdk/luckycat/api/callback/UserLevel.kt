/*
 * Holds a user's level, experience progress and last-day activity; withdrawUrl defaults to
 * "native".
 */
package com.bytedance.ug.sdk.luckycat.api.callback

data class UserLevel (val level:Int,val curExp:Long,val nextLevelExp:Long,val activeLastDay:Int,val withdrawUrl:String = "native",val activeDesc:String = "")
