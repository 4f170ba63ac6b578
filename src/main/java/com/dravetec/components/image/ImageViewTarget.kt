/*
 * A Glide target that shows the loaded drawable in an ImageView and restores the placeholder when
 * the request is cleared.
 */
package com.dravetec.components.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

class ImageViewTarget(val imageView: ImageView) : CustomTarget<Drawable>() {
    /**
     * Glide calls this on clear, so the view must drop the old drawable.
     */
    override fun onLoadCleared(placeholder: Drawable?) {
        imageView.setImageDrawable(placeholder)
    }
    override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
        imageView.setImageDrawable(resource)
    }

}
