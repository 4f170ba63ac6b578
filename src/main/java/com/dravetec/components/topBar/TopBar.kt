/*
 * A Toolbar that shows a logo image, a sign-in text and a horizontal list of items, all taken from
 * an inflated binding. setup stores the style key, items and item click listener, and installs the
 * bar as the support action bar. When there are items it hides the sign-in text; otherwise it
 * wires up sign-in and hides the list. setup does not build the list, so filterItems must be
 * called afterwards to show any items. Later calls such as showBackNavigation, showMvpdLogo and
 * updateSignInVisibility switch which of the views are visible.
 */
package com.dravetec.components.topBar

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.children
import androidx.mediarouter.app.MediaRouteButton
import androidx.recyclerview.widget.LinearLayoutManager
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setThreeColorGradient
import com.dravetec.base.utils.FocusStayDelayTracker
import com.dravetec.components.CategoryPickerResources
import com.dravetec.components.ComponentDimens
import com.dravetec.components.ComponentStrings
import com.dravetec.components.databinding.ComponentsMediaRouteBinding
import com.dravetec.components.decorator.SpacingDecoration
import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.text.Text
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.components.topBar.model.TopBarItem
import com.dravetec.components.topBar.model.TopBarModel
import com.dravetec.components.topBar.model.TopBarStyle
import com.dravetec.core.analytics.AnalyticsTracker
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.AppLogger
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class TopBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : Toolbar(context, attrs, defStyleAttr),
    AppKoinComponent {

    private val analytics: AnalyticsTracker by inject()

    private val stylingManager: StyleProvider by inject()
    private val binding: ComponentsMediaRouteBinding =
        ComponentsMediaRouteBinding.inflate(LayoutInflater.from(context), this, true)
    private var styleKey: String? = null
    private var itemDecoration: SpacingDecoration? = null
    private var items = emptyList<TopBarItem>()
    private var itemClickListener : (TopBarItem) -> Unit = {}
    /**
     * When true, onTouchEvent returns false so that the bar does not consume touches on its own
     * area.
     */
    var allowClickBelow : Boolean = false
    internal var timerTask: FocusStayDelayTracker.PendingTask? = null
    private val amcnResources: AmcnResources by inject()

    @SuppressLint("RestrictedApi")
    private fun setBackground(style: TopBarStyle) {
        style.background?.normal?.let { state ->
            if (state.background != null) {
                setBackgroundColor(state.background!!)
            } else if (state.gradient != null) {
                val startColor = state.gradient?.start ?: Color.TRANSPARENT
                val centerColor = state.gradient?.center ?: Color.TRANSPARENT
                val endColor = state.gradient?.end ?: Color.TRANSPARENT
                setThreeColorGradient(startColor, centerColor, endColor)
            }
        }
    }

     /**
      * The logo sizes come in dp and are converted to px before being written into the image's
      * existing layout params.
      */
     private fun setupLogo(style: TopBarStyle?) {
        style?.logoDimens?.selectStyle(context)?.let {
            (binding.image.layoutParams as ViewGroup.MarginLayoutParams).apply {
                width = LayoutHelper.dpToPx(it.width, context)
                height = LayoutHelper.dpToPx(it.height, context)
            }
        }
    }

     /**
      * If no style can be built for the key, nothing changes; a missing sign-in font style is only
      * logged, and the logo size is still applied.
      */
     fun applyStyle(styleKey: String) {
        TopBarStyle.create(styleKey, stylingManager)?.let { style ->
            setBackground(style)
            style.signInActionButton?.let { fontStyle ->
                binding.text.applyTextStyle(fontStyle)
            } ?: run {
                AppLogger.error(TopBar::class.java.simpleName, "sign in action style is null")
            }
            setupLogo(style)
        }
    }

    fun setActionBarOptions(targetActivity: AppCompatActivity, visible: Boolean) {
        val actionBar = targetActivity.supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible)
            actionBar.setDisplayShowHomeEnabled(visible)
        }
    }

    fun setChromeCastVisible(isVisible: Boolean) {
        chromeCastButton.visibility = when (isVisible) {
            true -> View.VISIBLE
            false -> View.GONE
        }
    }

    /**
     * Toolbar does not expose its navigation button, so it is found by content description. When
     * none is set, a temporary "navigationIcon" description is used for the search and cleared
     * afterwards.
     */
    fun findNavigationIconView(): View? {
        val hasContentDescription = !navigationContentDescription.isNullOrEmpty()
        val navigationIconContentDescription =
            if (hasContentDescription) navigationContentDescription else "navigationIcon"
        setNavigationContentDescription(navigationIconContentDescription)
        val views = ArrayList<View>()
        findViewsWithText(views, navigationIconContentDescription, FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        if (!hasContentDescription) {
            setNavigationContentDescription(null)
        }
        return views.firstOrNull()
    }

    /**
     * This is looked up on every access. It prefers the cast button that ItemAdapter created
     * inside the list, and falls back to the button in the layout when the list holds none, for
     * example after filterItems has removed the adapter.
     */
    val chromeCastButton: MediaRouteButton
        get() = binding.recyclerView.children.find { it is MediaRouteButton }
            .let { (it as? MediaRouteButton) ?: binding.mediaRouteButton }

    fun hideSignInAndLogo() {
        binding.image.visibility = View.GONE
        binding.text.visibility = View.GONE
    }

    fun showLogo(targetActivity: AppCompatActivity) {
        setActionBarOptions(targetActivity, false)
        binding.image.visibility = View.VISIBLE
    }

     fun setLogoImage(topBarModel: TopBarModel) {
        val logo = topBarModel.channelLogoImage
        if (topBarModel.showLogoInTopBar && logo != null) {
            binding.image.setImageResource(logo)
        }
    }

    /**
     * A null drawable is ignored. API 29 and above use a BlendModeColorFilter, while older
     * versions use the equivalent PorterDuff SRC_ATOP filter.
     */
    fun tintDrawable(drawable: Drawable?, @ColorInt color: Int) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            drawable?.let {
                it.colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
            }
        } else {
            @Suppress("DEPRECATION")
            drawable?.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
        }
    }

    /**
     * The icon is tinted with the sign-in button's font colour from the style. A null key does
     * nothing, and a missing font or colour is logged.
     */
    fun applyNavigationIconTint(key: String?, backIcon: Drawable?) {
        key?.let {
            TopBarStyle.create(it, stylingManager)?.let { style ->
                style.signInActionButton?.let { font ->
                    font.fontColor?.let { color ->
                        tintDrawable(backIcon, color)
                    } ?: run { AppLogger.error(TopBar::class.java.simpleName, "sign in color is null") }
                } ?: run { AppLogger.error(TopBar::class.java.simpleName, "sign in FontStyle is null") }
            }
        }
    }


    /**
     * The style key is stored first because showBackNavigation later reads it to tint the back
     * icon.
     */
    fun setup(
        styleKey: String?, topBarModel: TopBarModel,
        targetActivity: AppCompatActivity?, signInActionClickListener : () -> Unit = {},
        itemClickListener : (TopBarItem) -> Unit = {}
    ) {
        this.styleKey = styleKey
        targetActivity?.setSupportActionBar(this)
        styleKey?.let { applyStyle(it) }
        setLogoImage(topBarModel)
        // Null items become an empty list, which takes the sign-in path below.
        items = topBarModel.items.orEmpty()
        this.itemClickListener = itemClickListener
        when {
            items.isNotEmpty() -> {
                binding.text.visibility = View.GONE
            } else -> {
                setupSignIn(topBarModel, signInActionClickListener)
                binding.recyclerView.visibility = View.GONE
            }
        }
    }

    fun setupSignIn(topBarModel: TopBarModel,
                    signInActionClickListener : () -> Unit) {
        binding.text.run {
            topBarModel.actionTextModel?.text?.let { setText(it) }
            setOnClickListener {
                // The analytics event is sent before the caller's listener runs; without server
                // metadata only an info log is written.
                topBarModel.serverMetadata?.let {
                    analytics.trackEvent(it)
                } ?: run {
                    AppLogger.info(Text::class.java.simpleName, "No metadata for click event for analytics")
                }
                signInActionClickListener()
            }
        }
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return if (allowClickBelow) false else super.onTouchEvent(ev)
    }

    /**
     * The accessibility title is used when present; otherwise the description falls back to the
     * string resource. The icon and description are set before the view lookup because
     * findNavigationIconView matches by that description.
     */
    fun showBackNavigation(targetActivity: AppCompatActivity) {
        setActionBarOptions(targetActivity, true)
        setNavigationIcon(CategoryPickerResources.getNavigationIcon)
        setNavigationContentDescription(
            amcnResources.getAccessibilityTitle("navigate_back") ?: context.getString(
                ComponentStrings.getNavigateBack)
        )
        binding.image.visibility = View.GONE
        applyNavigationIconTint(styleKey, navigationIcon)
        findNavigationIconView()?.let { navView ->
            navView.setPadding(
                resources.getDimension(ComponentDimens.paddingStart).toInt(),
                resources.getDimension(ComponentDimens.paddingTop).toInt(),
                resources.getDimension(ComponentDimens.paddingEnd).toInt(),
                resources.getDimension(ComponentDimens.paddingBottom).toInt())
        }
    }

    /**
     * The spacing decoration is added only once, because adding it on every filterItems call would
     * stack the spacing between items.
     */
    private fun setupItemsList(items: List<TopBarItem>, itemClickListener: (TopBarItem) -> Unit) {
        binding.recyclerView.run {
            if (itemDecoration == null) {
                val itemSpacing =
                    resources.getDimension(ComponentDimens.getItemSpacing).toInt()
                itemDecoration = SpacingDecoration(verticalSpacing = 0, horizontalSpacing = itemSpacing, includeTopEdge = false, includeBottomEdge = false)
                addItemDecoration(itemDecoration!!)
            }
            // A new adapter is built on each call, so the list's item views are recreated.
            adapter = ItemAdapter(items, itemClickListener)
            layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        }
    }

     /**
      * Keeps the stored items whose screen-type list contains screenDesignType, and drops items
      * with a null list. For example, with items listing [home, live] and [live], "home" keeps
      * only the first. When nothing matches, the adapter is removed, so any cast button in the
      * list disappears as well.
      */
     fun filterItems(screenDesignType: String?) {

        val list = items.filter {
            it.screenDesignTypesWhereShowItem?.contains(screenDesignType) == true
        }

        when {
            list.isNotEmpty() -> {
                setupItemsList(list, itemClickListener)
                binding.recyclerView.visibility = View.VISIBLE
            } else -> {
                binding.recyclerView.visibility = View.GONE
                binding.recyclerView.adapter = null
            }
        }

    }

    /**
     * A null image model leaves the image already in the view unchanged.
     */
    fun showMvpdLogo(
        mvpdLogoUrl: ImageModel?,
        mvpdLogoClickListener: () -> Unit
    ) {
        binding.text.visibility = View.GONE
        binding.image.run {
            visibility = View.VISIBLE
            mvpdLogoUrl?.let { bindImageModel(it) }
            setOnClickListener {
                mvpdLogoClickListener()
            }
        }
    }

    /**
     * Clears the logo and replaces its click listener with a no-op. The sign-in text shows only
     * when it is asked for and the bar has no items.
     */
    fun updateSignInVisibility(isVisible: Boolean) {
        binding.image.run {
            clearImage()
            visibility = View.GONE
            setOnClickListener {}
        }
        binding.text.visibility = when {
            isVisible && items.isEmpty() -> View.VISIBLE
            else -> View.GONE
        }
    }
}
