/*
 * Configures Glide at startup. The memory cache and bitmap pool get half the sizes Glide computes
 * for the device, and requests default to a decode format chosen from the OS version and low-RAM
 * status.
 */
package com.dravetec.components.image

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.request.RequestOptions

@GlideModule
internal class AppGlideModule : com.bumptech.glide.module.AppGlideModule() {
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        val calculator: MemorySizeCalculator = MemorySizeCalculator.Builder(context).build()
        // Integer division halves each budget, e.g. a computed 9,000,000-byte cache becomes
        // 4,500,000 bytes, so both LRU stores start evicting sooner.
        val defaultMemoryCacheSize: Long = calculator.memoryCacheSize / 2L
        val defaultBitmapPoolSize: Long = calculator.bitmapPoolSize / 2L

        builder.setMemoryCache(LruResourceCache(defaultMemoryCacheSize))
        builder.setBitmapPool(LruBitmapPool(defaultBitmapPoolSize))

        val bitmapFormat: DecodeFormat = pickBitmapFormat(context.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)
        val requestOptions: RequestOptions = RequestOptions().format(bitmapFormat)
        builder.setDefaultRequestOptions(requestOptions)
    }

    private fun pickBitmapFormat(mActivityManager: ActivityManager?): DecodeFormat {
        // ARGB_8888 is used only on Android N or later when the device isn't flagged low-RAM. A
        // null ActivityManager counts as not low-RAM, since null != true. Otherwise RGB_565 uses
        // half the bytes per pixel.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && mActivityManager?.isLowRamDevice != true) DecodeFormat.PREFER_ARGB_8888 else DecodeFormat.PREFER_RGB_565
    }
}
