package com.alralin.nounsdk.proguard.bus

typealias BusEvent = BusEvent2
