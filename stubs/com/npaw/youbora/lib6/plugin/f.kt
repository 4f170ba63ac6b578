// Stand-in for the Youbora (NPAW) SDK's plugin under its shortened name (not served by any registry): an analytics service, not rebuilt; sends nothing; keeps the options, adapters and activity handed to it.
package com.npaw.youbora.lib6.plugin

import android.app.Activity
import android.content.Context
import com.npaw.youbora.lib6.adapter.d

class f(private val options: a, val context: Context) {
    var activity: Activity? = null
        private set
    var adapter: d<*>? = null
        private set
    var adsAdapter: d<*>? = null
        private set

    fun e3(): a = options
    fun p1(): d<*>? = adapter
    fun E0() { }
    fun d5(activity: Activity?) { this.activity = activity }
    fun e5(adapter: d<*>?) { this.adapter = adapter }
    fun f5(adapter: d<*>?) { this.adsAdapter = adapter }
    fun m4() { adapter = null }
    fun o4() { adsAdapter = null }
    fun B0(code: String?, message: String?, metadata: String?) { }
}
