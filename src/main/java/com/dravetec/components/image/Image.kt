/*
 * An ImageView that picks the image URL for the current device and orientation and passes it to
 * the shared Glide loader. It can also cancel and blank a pending load, and round its corners by
 * clipping to a rounded background.
 */
package com.dravetec.components.image

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.dravetec.base.extensions.createRoundedDrawable
import com.dravetec.components.image.model.ImageModel
import com.dravetec.core.utils.ExternalViewLauncher

class Image @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun clearImage() {
        clearImageRequest(this)
        // Clearing the request first stops a late result from replacing the blank set by resource
        // 0.
        setImageResource(0)
    }

    fun bindImageModel(imageModel: ImageModel, loadBitmap: Boolean = false) {
        val isLandscape = resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        // The tablet landscape URL wins only when all three hold. For example, a phone in
        // landscape, or a tablet with no such URL, still gets imageUrl.
        val imageUrl: String? = if (ExternalViewLauncher.isTablet(context) && isLandscape && imageModel.tabletLandscapeImageUrl != null) {
            imageModel.tabletLandscapeImageUrl
        } else {
            imageModel.imageUrl
        }
        loadImage(this,
            imageUrl,
            imageModel.placeHolderUrl,
            imageModel.placeHolderType,
            imageModel.errorPlaceHolder,
            imageModel.errorPlaceHolderColor,
            loadBitmap)
    }

    fun setCornerRadius(cornerRadius: Float) {
        background = createRoundedDrawable(0, cornerRadius = cornerRadius)
        // Clipping to the rounded background's outline makes the image's corners follow the
        // radius.
        clipToOutline = true
    }
}
