// Stand-in for the Youbora (NPAW) SDK's plugin options under their shortened name (not served by any registry): the values the app sets, kept by name.
package com.npaw.youbora.lib6.plugin

class a {
    val values = linkedMapOf<String, Any?>()
    private fun put(key: String, value: Any?) { values[key] = value }

    fun R1(v: String?) = put("app.releaseVersion", v)
    fun P1(v: String?) = put("accountCode", v)
    fun S1(v: String?) = put("content.cdn", v)
    fun o2(v: String?) = put("network", v)
    fun v2(v: String?) = put("platform", v)
    fun T1(v: String?) = put("content.channel", v)
    fun Q1(v: String?) = put("app.name", v)
    fun w2(v: Boolean) = put("debug", v)
    fun d2(v: String?) = put("device.id", v)
    fun U1(v: String?) = put("content.type", v)
    fun e2(v: String?) = put("authState", v)
    fun f2(v: String?) = put("none", v)
    fun V1(v: String?) = put("device.platform", v)
    fun W1(v: String?) = put("content.id", v)
    fun X1(v: String?) = put("content.title.custom", v)
    fun Y1(v: String?) = put("program.id", v)
    fun b2(v: String?) = put("title", v)
    fun c2(v: String?) = put("advertisingId", v)
    fun y2(v: String?) = put("user.name", v)
    fun Z1(v: String?) = put("user.token", v)
    fun a2(v: String?) = put("user.type", v)
    fun k2(v: String?) = put("user.email", v)
    fun x2(v: Boolean) = put("autoplay", v)
    fun I1(): Boolean? = values["autoplay"] as Boolean?
    fun h2(v: String?) = put("adTier", v)
    fun p2(v: String?) = put("content.resource", v)
    fun j2(v: String?) = put("inWatchList", v)
    fun r2(v: String?) = put("content.subtitles", v)
    fun t2(v: String?) = put("content.program", v)
    fun q2(v: String?) = put("content.season", v)
    fun l2(v: String?) = put("content.episode", v)
    fun s2(v: String?) = put("content.title", v)
    fun m2(v: String?) = put("content.assetId", v)
    fun u2(v: Any?) = put("content.channelName", v)
    fun n2(v: Boolean?) = put("content.isLive", v)
    fun g2(v: String?) = put("startType", v)
}
