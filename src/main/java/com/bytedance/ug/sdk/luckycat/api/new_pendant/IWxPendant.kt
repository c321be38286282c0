package com.bytedance.ug.sdk.luckycat.api.new_pendant

interface IWxPendant : IPendantView, IRefreshable
