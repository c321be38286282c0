package com.bytedance.alralin.ad

import android.content.Context

class MediationAdLoader(val context: Context) : AdLoaderBase()
