/*
 * Answers host-identity queries by asking the OneKitApp registry for the Device and AppInfo
 * services on each call, with no caching. A null service or a null field becomes an empty string,
 * or zero for the version code.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.model.SettingKey
import com.bytedance.ies.xbridge.base.runtime.model.SettingValue
import com.volcengine.onekit.OneKitApp
import com.volcengine.onekit.service.AppInfo
import com.volcengine.onekit.service.Device

class AppContextDepend : IHostContextDepend {
    override fun getDeviceId(): String {
        return OneKitApp.INSTANCE.get(Device::class.java)?.deviceID ?: ""
    }

    override fun getAppName(): String {
        return OneKitApp.INSTANCE.get(AppInfo::class.java)?.appName ?: ""
    }

    override fun getSettings(settingKeys: List<SettingKey>): List<SettingValue> {
        // Any list of keys, including an empty one, gets an empty result, because no settings
        // source is consulted.
        return emptyList()
    }

    override fun getVersionCode(): Long {
        return OneKitApp.INSTANCE.get(AppInfo::class.java)?.versionCode?.toLong() ?: 0
    }

    override fun getVersionName(): String {
        return OneKitApp.INSTANCE.get(AppInfo::class.java)?.versionName ?: ""
    }

}
