/*
 * The view model is registered as an observer of the view's lifecycle and drives the screen
 * through LiveData: the CTA, the picker with its header as the page title, a shimmer shown while
 * loading, and the card list. onNavigate is called last, once every observer is in place. A picked
 * category is stored by position, and its list is loaded with this screen's navigation. A tapped
 * card opens its route with a Replace into the container that getParentViewId gives.
 */
package com.dravetec.microapp.category

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.LayoutIds
import com.dravetec.microapp.category.di.CategoryKoinComponent
import com.dravetec.microapp.databinding.CategoryScreenBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject

/** The category screen: its CTA, the category picker, and the cards of the picked category. */
internal class CategoryFragment : BaseBindingFragment<CategoryViewModel, CategoryStyleProvider>(),
    CategoryKoinComponent {

    /**
     * Held only while the view exists: set in createContentView, cleared in onDestroyView.
     */
    private var binding: CategoryScreenBinding? = null

    override val styling: CategoryStyleProvider by inject()

    override val viewModel: CategoryViewModel by viewModel()

    override val router: FragmentRouter by inject()

    override val remoteAppConfig: RemoteAppConfig by inject()

    override val amcnResources: AmcnResources by inject()

    override fun createContentView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        binding = CategoryScreenBinding.bind(inflater.inflate(LayoutIds.categoryScreen, container, false))
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each view has its own lifecycle, so the view model is added once per view and follows
        // that view's events.
        viewLifecycleOwner.lifecycle.addObserver(viewModel)
        styling.pageTitleStyle?.let { binding?.titleText?.applyTextStyle(it) }
        // The view's tag, as text, names the component; a view without a tag is bound as "null". A
        // null CTA leaves the view as it was.
        viewModel.ctaData.observe(viewLifecycleOwner) { cta ->
            binding?.cta?.let { view -> cta?.let { view.bind("${view.tag}", it) {} } }
        }
        viewModel.categoryPicker.observe(viewLifecycleOwner) { picker ->
            binding?.titleText?.text = picker?.header
            // With no selection saved yet, position 0 is preselected.
            picker?.let { model ->
                binding?.categoryPicker?.bindCategoryPicker(
                    "${binding?.categoryPicker?.tag}", model, viewModel.selectedCategoryData.value ?: 0
                ) { item, position ->
                    // Picking a category loads the list behind its URL.
                    viewModel.selectCategory(position)
                    // An item without a subtitle changes the selection but loads no list.
                    item.metaData?.subtitle?.let { viewModel.loadCategory(it, navigation) }
                }
            }
        }
        viewModel.shimmer.observe(viewLifecycleOwner) { shimmer ->
            binding?.shimmerList?.let { view -> shimmer?.let { view.bind("${view.tag}", it) } }
        }
        // Exactly one of shimmer and list is visible: loading true shows the shimmer, false shows
        // the list.
        viewModel.loading.observe(viewLifecycleOwner) { loading ->
            binding?.shimmerList?.visibility = if (loading) View.VISIBLE else View.GONE
            binding?.listComponent?.visibility = if (loading) View.GONE else View.VISIBLE
        }
        // Each new list gets a new click-callbacks object from createCardClickListener.
        viewModel.list.observe(viewLifecycleOwner) { list ->
            binding?.listComponent?.let { view ->
                list?.let { view.setup("${view.tag}", it, callbacks = createCardClickListener()) }
            }
        }
        // Called after the observers above, so the data it starts loading finds them registered.
        viewModel.onNavigate(navigation)
    }

    private fun createCardClickListener(): CardClickCallbacks<BaseMobileCardModel> {
        return object : CardClickCallbacks<BaseMobileCardModel>() {
            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                (cardModel as? MobileCardModel)?.metaData?.route?.let {
                    // The route's microAppType serves as both the screen name and the micro-app
                    // type. The screen replaces the content of the getParentViewId container in
                    // the parent fragment's child fragment manager.
                    router.open(
                        screenName = it.microAppType,
                        contentUrl = it.endpoint,
                        navigationAction = NavigationAction.Replace,
                        fragmentManager = parentFragment?.childFragmentManager,
                        containerId = getParentViewId(),
                        isFullScreen = it.fullscreen,
                        microAppType = it.microAppType,
                        screenDesignType = it.screenDesignType,
                        contentId = it.contentId,
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
