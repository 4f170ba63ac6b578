/*
 * Shows placeholder shimmer items in a RecyclerView whose spacing comes from XML. bind loads the
 * list style, builds the adapter only on the first call, and then on every call replaces the
 * layout manager. The span count depends on phone or tablet and, on tablets, on orientation.
 * Spacing is read in pixels, turned into whole dp, and converted back to pixels by setItemSpacing.
 */
package com.dravetec.components.shimmer

import android.content.Context
import android.content.res.Configuration
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.base.utils.LayoutStyler
import com.dravetec.components.R
import com.dravetec.components.decorator.SpacingDecoration
import com.dravetec.components.shimmer.adapters.ShimmerAdapter
import com.dravetec.components.shimmer.model.ShimmerColumnsModel
import com.dravetec.components.shimmer.model.ShimmerListModel
import com.dravetec.components.shimmer.model.ShimmerListStyle
import com.dravetec.components.text.utils.LayoutHelper
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.utils.ExternalViewLauncher
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject
import kotlin.math.roundToInt

class ShimmerListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet,
    defStyleAttr: Int = 0,
) : RecyclerView(context, attrs, defStyleAttr), AppKoinComponent {

    private var itemDecoration: SpacingDecoration? = null

    private val stylingManager: StyleProvider by inject()

    init {
        readAttributes(context, attrs)
    }

    fun readAttributes(context: Context, attrs: AttributeSet) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.ShimmerListComponent)
        val horizontalSpacing =
            typedArray.getDimension(R.styleable.ShimmerListComponent_horizontalSpacing, 0f)
        val verticalSpacing =
            typedArray.getDimension(R.styleable.ShimmerListComponent_verticalSpacing, 0f)
        typedArray.recycle()

        // getDimension returns pixels, but setItemSpacing expects dp, so the value is divided by
        // density and rounded. For example, 10 px at density 3 gives 3.33, which rounds to 3 dp.
        setItemSpacing(
            verticalSpacing = (verticalSpacing / context.resources.displayMetrics.density).roundToInt(),
            horizontalSpacing = (horizontalSpacing / context.resources.displayMetrics.density).roundToInt(),
            includeEdges = true,
        )
    }

    /**
     * Null columns give one span. A phone always uses mobilePortrait whatever the orientation,
     * while a tablet picks its portrait or landscape count.
     */
    fun computeSpanCount(
        columns: ShimmerColumnsModel?,
    ): Int = columns?.let {
        when {
            !ExternalViewLauncher.isTablet(context) ->
                columns.mobilePortrait
            context.resources.configuration.orientation ==
                Configuration.ORIENTATION_PORTRAIT ->
                columns.tabletPortrait
            else ->
                columns.tabletLandscape
        }
    } ?: 1

    fun setItemSpacing(
        verticalSpacing: Int,
        horizontalSpacing: Int,
        includeEdges: Boolean,
    ) {
        // Removes the earlier decoration so repeated calls replace the spacing instead of stacking
        // it.
        itemDecoration?.let(::removeItemDecoration)
        SpacingDecoration(
            LayoutHelper.dpToPx(verticalSpacing, context),
            LayoutHelper.dpToPx(horizontalSpacing, context),
            includeEdges,
        ).also(::addItemDecoration).also {
            itemDecoration = it
        }
    }

    fun scrollToStart() = scrollToPosition(0)

    fun setupLayoutManager(orientation: Int, columns: ShimmerColumnsModel?) {
        layoutManager = LayoutStyler.createLayoutManager(
            context,
            orientation,
            computeSpanCount(columns),
        )
    }

    fun setupAdapter(
        shimmerListModel: ShimmerListModel,
        item: String?,
    ) {
        itemAnimator = null
        // The same style key and shimmer model are handed to every placeholder item.
        val concreteAdapter = ShimmerAdapter(
            itemCount = shimmerListModel.itemCount,
            itemType = shimmerListModel.itemType,
            styleKey = item,
            shimmerModel = shimmerListModel.shimmerModel,
        )
        this.adapter = concreteAdapter
    }

    fun bind(styleKey: String?, shimmerListModel: ShimmerListModel) {
        // The style key may be null and is passed to load as it is.
        val styleModel: ShimmerListStyle? = ShimmerListStyle.load(styleKey, stylingManager)
        // The adapter is made only once, so later binds with another itemCount or itemType keep
        // the first adapter, while the layout manager below is rebuilt on every call.
        if (adapter == null) {
            setupAdapter(shimmerListModel, styleModel?.shimmer_key)
        }
        setupLayoutManager(shimmerListModel.orientation, shimmerListModel.columns)
    }
}
