/*
 * A vertical LinearLayout that shows notification cards separated by transparent dividers, which
 * act as vertical spacing. configure should run first: it loads the style and the remote limits,
 * stores the click listener, and then calls refreshLayout. refreshLayout uses the style to size
 * the dividers, item widths and padding for the current device. A configuration change runs
 * refreshLayout again. Until a style is loaded, no spacing is found, so the dividers have zero
 * height.
 */
package com.dravetec.components.notifications

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RectShape
import android.util.AttributeSet
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.view.children
import com.dravetec.base.extensions.applyPadding
import com.dravetec.base.extensions.selectStyle
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.base_domain.model.config.Constants
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.notifications.NotificationData
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Dimensions
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class NotificationsView(
    context: Context,
    attrs: AttributeSet?
) : LinearLayout(context, attrs), AppKoinComponent {

    private var style: NotificationsStyle? = null
    private var appConfig: Constants? = null
    private var onItemClickListener: ((BaseMobileCardModel) -> Unit)? = null
    /**
     * Item width in pixels taken from the style. It keeps its last value, initially 0, when the
     * style gives no view width.
     */
    private var dividerWidth = 0

    private val stylingManager: StyleProvider by inject()
    private val remoteAppConfig: RemoteAppConfig by inject()
    private val cardDataMapper: NotificationCardMapper by inject()

    /**
     * Replaced in configure by remote notification limits when they are present.
     */
    private var maxItems = DEFAULT_MAX_ITEMS
    private var autoDismissMillis = DEFAULT_AUTO_DISMISS_MILLIS

    private var visible: Boolean = true
    private var notifications: List<NotificationData> = mutableListOf()

    init {
        orientation = VERTICAL
        // Dividers appear only between children, so no spacing is added above the first item or
        // below the last.
        showDividers = SHOW_DIVIDER_MIDDLE
        gravity = Gravity.CENTER_HORIZONTAL
    }

    fun configure(styleName: String? = null, onItemClickListener: (BaseMobileCardModel) -> Unit) {
        val style = NotificationsStyle.loadStyle(styleName, stylingManager)

        this.appConfig = remoteAppConfig.constants
        // Remote values take priority. A null at any level keeps the current value, so a later
        // configure never returns these fields to their defaults.
        maxItems = appConfig?.notifications?.maxNotifications ?: maxItems
        autoDismissMillis = appConfig?.notifications?.disappearDelay ?: autoDismissMillis

        this.onItemClickListener = onItemClickListener

        this.style = style

        refreshLayout()
    }

    fun refreshLayout() {
        val dividerDrawable = ShapeDrawable(RectShape()).apply {
            // Fully transparent, so each divider only adds empty space of its intrinsic height.
            alpha = 0
            // The height is the device's vertical space converted from dp to px, or 0 when no
            // spacing is loaded.
            intrinsicHeight = LayoutHelper.dpToPx(
                getCurrentDeviceDimension()?.verticalSpace ?: 0,
                context
            )
        }
        setDividerDrawable(dividerDrawable)

        dividerWidth = getCurrentDeviceDimension()?.viewWidth?.let {
            LayoutHelper.dpToPx(it, context)
        } ?: dividerWidth

        // The width is 0 before the first layout pass.
        val parentWidth = width

        // Items take the configured width only when it fits inside the parent, otherwise they fill it.
        children.forEach {
            // Each child must carry LinearLayout.LayoutParams, or this cast throws
            // ClassCastException.
            val params = it.layoutParams as LayoutParams
            // With dividerWidth 320 and parentWidth 1080, 320 is in range and items get 320 px.
            // When parentWidth is 0 the range is empty, so items get MATCH_PARENT. When
            // dividerWidth is 0, items also get MATCH_PARENT.
            params.width = if (dividerWidth !in 1 until parentWidth) ViewGroup.LayoutParams.MATCH_PARENT else dividerWidth
            it.layoutParams = params
        }

        // Padding comes from the same device-selected Space entry as the divider height and item
        // width.
        applyPadding(getCurrentDeviceDimension())
    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        super.onConfigurationChanged(newConfig)
        // Recomputes sizes so that a new orientation or screen size picks its matching Space
        // entry.
        refreshLayout()
    }

    /**
     * Lets selectStyle choose the Space entry for the current context. Returns null when no style
     * or spacing has been loaded.
     */
    private fun getCurrentDeviceDimension(): Space? {
        val spaceSettings = getSpaceSettings() ?: return null

        return spaceSettings.selectStyle(context)
    }

    private fun getSpaceSettings(): Dimensions? {
        return this.style?.itemSpacing
    }

    companion object {
        private const val DEFAULT_MAX_ITEMS = 3
        private const val DEFAULT_AUTO_DISMISS_MILLIS = 5000L
    }
}
