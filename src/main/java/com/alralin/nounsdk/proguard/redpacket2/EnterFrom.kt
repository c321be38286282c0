/*
 * Identifies what started a red packet flow; logged as enter_from.
 */
package com.alralin.nounsdk.proguard.redpacket2

enum class EnterFrom {
    SDK_INIT,   // sdk初始化时红包初始化
    DEV_API,    // 宿主调用initRedPacket()触发红包初始化，默认展示红包，强制触发提现逻辑
    JSB_NORMAL, // 触发提现逻辑由金币余额变化决定
    JSB_FORCE; // 强制触发提现逻辑

}
