/*
 * Builds and runs Glide requests for image views, taking the request manager from a context and
 * skipping loads for destroyed Activities. loadImage combines an optional placeholder thumbnail,
 * resource disk caching, center crop, an error drawable and a URL-keyed signature. It then
 * delivers the result into the view itself or into a custom target.
 */
package com.dravetec.components.image

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dravetec.core.utils.AppLogger
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import java.lang.ref.WeakReference

internal fun clearImageRequest(view: ImageView) {
    // The application context yields Glide's application-level RequestManager, and clear(view)
    // cancels whatever request is attached to the view.
    val activityContext: Context = view.context.applicationContext

    activityContext.getRequestManager()?.clear(view)
}

fun loadDrawable(context: Context?, imageUrl: String): RequestBuilder<Drawable>? {
    // Returning null here makes loadImage skip the whole load, since it runs only inside ?.let.
    if (context is Activity && context.isDestroyed) {
        return null
    }

    return context.getRequestManager()?.load(imageUrl)
}

private fun Context?.getRequestManager(): RequestManager? {
    // A null receiver gives null instead of reaching Glide.with.
    return if (WeakReference(this).get() !=null) Glide.with(
        WeakReference(this).get()!!
    ) else null
}

fun Context.hasResource(drawableId: Int): Boolean {
    return try {
        // getResourceName throws for an unknown id, so a stale id is logged and reported as false
        // instead of crashing.
        resources.getResourceName(drawableId) != null
    } catch (e: Resources.NotFoundException) {
        AppLogger.info(Context::class.java.simpleName, "Invalid Resource - $drawableId")
        false
    }
}

fun loadImage(view: ImageView, imageUrl: String?, placeHolderUrl: String, placeHolderType: Int, errorPlaceHolderId: Int, errorPlaceHolderColor: Int, loadBitmap: Boolean) {
    // The view's own context ties the request to its Activity lifecycle, so loadDrawable's
    // destroyed-Activity check can stop this load.
    val context = view.context

    loadDrawable(context, imageUrl ?: "")?.let { drawableRequest ->
        // The placeholder image is loaded as a thumbnail of the main request
        var requestBuilder = if (placeHolderType != 0) {
            // The thumbnail is used only when placeHolderType is non-zero, and a zero type skips
            // the placeholder URL entirely.
            drawableRequest.thumbnail(
                loadDrawable(context, placeHolderUrl)?.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    ?.apply(
                        if (errorPlaceHolderId != 0 && view.context.hasResource(
                                errorPlaceHolderId
                            )
                        ) drawableRequest.error(errorPlaceHolderId)
                        else drawableRequest.error(ColorDrawable(errorPlaceHolderColor))
                    )
            )
        } else {
            drawableRequest
        }

        // RESOURCE caches the decoded, transformed result on disk rather than the source data.
        requestBuilder = requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE)

        // The error drawable is the resource id only when non-zero and resolvable, else a
        // ColorDrawable of errorPlaceHolderColor. The signature ties cache entries to the URL
        // string.
        requestBuilder = requestBuilder.centerCrop()
            .apply(
                if (errorPlaceHolderId != 0 && view.context.hasResource(
                        errorPlaceHolderId
                    )
                ) drawableRequest.error(errorPlaceHolderId)
                else drawableRequest.error(ColorDrawable(errorPlaceHolderColor))
            ).signature(ObjectKey(imageUrl ?: ""))

        if (loadBitmap) {
            // CustomTarget built without dimensions asks Glide for the original size, not the
            // view's measured size.
            requestBuilder.into(ImageViewTarget(view))
        } else {
            requestBuilder.into(view)
        }
    }
}
