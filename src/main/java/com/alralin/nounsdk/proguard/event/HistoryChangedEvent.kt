package com.alralin.nounsdk.proguard.event

import com.alralin.nounsdk.proguard.bus.BusEvent2

class HistoryChangedEvent : BusEvent2()
