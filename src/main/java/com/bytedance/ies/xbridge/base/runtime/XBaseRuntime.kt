package com.bytedance.ies.xbridge.base.runtime

import com.bytedance.ies.xbridge.base.runtime.depend.IHostContextDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostLogDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostOpenDepend
import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend

object XBaseRuntime {
    var hostContextDepend: IHostContextDepend? = null
    var hostLogDepend: IHostLogDepend? = null
    var hostOpenDepend: IHostOpenDepend? = null
    var hostThreadPoolExecutorDepend: IHostThreadPoolExecutorDepend? = null
}
