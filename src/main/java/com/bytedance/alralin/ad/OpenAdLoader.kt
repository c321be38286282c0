package com.bytedance.alralin.ad

import android.content.Context

class OpenAdLoader(val context: Context) : AdLoaderBase()
