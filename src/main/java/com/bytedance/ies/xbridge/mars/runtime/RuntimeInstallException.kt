package com.bytedance.ies.xbridge.mars.runtime

class RuntimeInstallException(message: String) : RuntimeException(message)
