package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface ITreasureBoxPendantView : IPendantView, IRefreshable
