/*
 * Shows one thumbnail out of a time-keyed set, for instance while a playback position is scrubbed.
 * setup stores the map, derives a fixed step between entries and preloads every URL at low
 * priority. showThumbnailAt then turns a position into an index and loads only when that index
 * changes, clearing the previous request first.
 */
package com.dravetec.components.image.thumbnail

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.request.Request
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

class ThumbnailImage @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {
    private val requestManager: RequestManager = Glide.with(this)
    var thumbnailUrls: Map<Long, String>? = null
    var thumbnailStep: Long? = null
    var request: Request? = null
    /**
     * Index of the thumbnail last requested. setup resets it to null, so the first position after
     * new data always loads.
     */
    var selectedIndex: Int? = null

    fun setup(thumbnails: Map<Long, String>) {
        this.thumbnailUrls = thumbnails
        this.thumbnailStep = computeStep(thumbnails)
        this.selectedIndex = null
        prefetchThumbnails()
    }

    fun showThumbnailAt(millis: Long) {
        // With keys 0, 5000 and 10000 the step is 5000, so 12000 ms gives index 2. The index
        // counts entries in the map's iteration order, not keys.
        val index = indexForPosition(millis)
        if (index >= (thumbnailUrls?.size ?: 0) || index < 0 || index == selectedIndex) return
        selectedIndex = index
        thumbnailUrls?.values?.elementAtOrNull(index)?.let { loadThumbnail(it) }
    }

    // -1 while no step is known
    fun indexForPosition(positionMillis: Long): Int = thumbnailStep?.let { positionMillis.div(it).toInt() } ?: -1

    // time between the first two thumbnails, null with fewer than two
    fun computeStep(thumbnails: Map<Long, String>): Long? =
        (thumbnails.keys.elementAtOrNull(1)?.minus(thumbnails.keys.firstOrNull() ?: 0L))

    fun loadThumbnail(url: String) {
        // Clearing the old request keeps a slower earlier load from replacing a newer thumbnail.
        request?.clear()
        request = requestManager.load(url)
            .priority(Priority.IMMEDIATE)
            .into(object : SimpleTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    setImageDrawable(resource)
                }
            }).request
    }

    fun prefetchThumbnails() {
        thumbnailUrls?.values?.forEach { requestManager.asDrawable().load(it).priority(Priority.LOW).preload() }
    }

    // skip drawing a bitmap that has already been recycled
    override fun onDraw(canvas: Canvas) {
        if ((drawable as? BitmapDrawable)?.bitmap?.isRecycled != true) super.onDraw(canvas)
    }
}
