/*
 * Gives the bridge its general executor by asking the OneKitApp ThreadFactory service for the IO
 * executor named "h5_network" each time it is called.
 */
package com.bytedance.ies.xbridge.mars.runtime.depend

import com.bytedance.ies.xbridge.base.runtime.depend.IHostThreadPoolExecutorDepend
import com.volcengine.onekit.OneKitApp
import com.volcengine.onekit.service.ThreadFactory
import java.util.concurrent.ExecutorService

class ThreadPoolExecutorDepend : IHostThreadPoolExecutorDepend {
    override fun getNormalThreadExecutor(): ExecutorService {
        return OneKitApp.INSTANCE.get(ThreadFactory::class.java).getIOExcutor("h5_network")
    }
}
