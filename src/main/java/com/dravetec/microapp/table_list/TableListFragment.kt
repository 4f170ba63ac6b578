/*
 * Shows a screen of titled card lists, driven by the view model's live data, which feeds the
 * title, subtitle, empty-state texts and the list-of-lists widget, and this fragment restyles and
 * lays them out again as values arrive. Observers are registered in onViewCreated, and a subset is
 * registered again after a configuration change once the list adapter is cleared. The loading flag
 * switches between two constraint arrangements, collapsed and expanded, each built by cloning the
 * root layout. Card clicks split three ways: share routes open the system share sheet, watchlist
 * actions go back to the view model, and other routes open a screen through the router with a
 * fragment manager picked from the fragment hierarchy. Scroll position lives in a ScrollState
 * created in onCreate, saved with instance state and keyed through scrollKey.
 */
package com.dravetec.microapp.table_list

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.ConstraintSet.BOTTOM
import androidx.constraintlayout.widget.ConstraintSet.END
import androidx.constraintlayout.widget.ConstraintSet.PARENT_ID
import androidx.constraintlayout.widget.ConstraintSet.TOP
import com.dravetec.base.extensions.selectStyle
import com.dravetec.base.extensions.setTextOrHide
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.ClickAction
import com.dravetec.components.card.model.OptionCardModel
import com.dravetec.components.card.model.PromoHeroCardModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.list_of_lists.mobile.model.ListOfListsModel
import com.dravetec.components.list_of_lists.scroll_state.ScrollState
import com.dravetec.components.popUp.PopUpDialog
import com.dravetec.components.popUp.model.PopUpModel
import com.dravetec.components.text.Text
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.config.LocalAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.core.styling.StyleProvider
import com.dravetec.core.styling.model.entity.Gravity
import com.dravetec.core.styling.model.entity.Space
import com.dravetec.core.utils.CoreUtils
import com.dravetec.core.utils.EventObserver
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.ViewIds
import com.dravetec.microapp.category.di.CategoryScopeKoinComponent
import com.dravetec.microapp.databinding.ListOfListsLayoutBinding
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

/**
 * Resolves its injected members through CategoryScopeKoinComponent and supplies scrollKey to
 * ScrollState as its ScrollKeyProvider.
 */
class TableListFragment : BaseBindingFragment<TableListViewModel, TableListStyleProvider>(),
    CategoryScopeKoinComponent,
    ScrollState.ScrollKeyProvider {

    companion object

    /**
     * Set in createContentView and nulled in onDestroyView, so every access goes through ?. and
     * does nothing while no view exists.
     */
    private var binding: ListOfListsLayoutBinding? = null

    /**
     * The view model is created with the fragment's navigation value passed in through
     * parametersOf.
     */
    override val viewModel: TableListViewModel by viewModel { parametersOf(navigation) }
    override val styling: TableListStyleProvider by inject()

    /**
     * Holds the latest positionLiveData value and stays null until the first emission.
     */
    private var columnCount: Int? = null

    override val router: FragmentRouter by inject()
    private val styleRepository: StyleProvider by inject()
    private val appConfig: LocalAppConfig by inject()
    override val remoteAppConfig: RemoteAppConfig by inject()
    override val amcnResources: AmcnResources by inject()
    
    /**
     * Created in onCreate, so observeListOfLists and onSaveInstanceState must run after it or the
     * lateinit access throws.
     */
    private lateinit var scrollStateHolder: ScrollState
    private var shouldRefresh = true

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        binding = ListOfListsLayoutBinding.inflate(layoutInflater, container, false)
        return binding?.rootView
    }

    /**
     * A height of 0 in a ConstraintLayout means match constraints, so chaining title, subtitle and
     * list from the top makes the list fill all the space left below the subtitle.
     */
    private fun collapseLayout() {
        binding?.listOfLists?.apply {
            // Assigning layoutParams back, rather than only changing height, makes the view
            // request a new layout.
            layoutParams = layoutParams?.also { it.height = 0 }
        }
        ConstraintSet().apply {
            // Cloning first keeps every constraint not touched below, and applyTo then replaces
            // the root's constraints with this set.
            clone(binding?.rootView)
            connect(ViewIds.titleText, TOP, PARENT_ID, TOP)
            connect(ViewIds.subtitleText, TOP, ViewIds.titleText, BOTTOM)
            connect(ViewIds.listOfLists, TOP, ViewIds.subtitleText, BOTTOM)
            connect(ViewIds.listOfLists, BOTTOM, PARENT_ID, BOTTOM)
        }.applyTo(binding?.rootView)
    }

    /**
     * Makes the list wrap its content and pins it to the parent bottom, with the subtitle hanging
     * just above it and the title held only at the top.
     */
    private fun expandLayout() {
        binding?.listOfLists?.apply {
            layoutParams = layoutParams?.also { it.height = ConstraintLayout.LayoutParams.WRAP_CONTENT }
        }
        ConstraintSet().apply {
            clone(binding?.rootView)
            connect(ViewIds.titleText, TOP, PARENT_ID, TOP)
            clear(ViewIds.titleText, BOTTOM)

            connect(ViewIds.subtitleText, BOTTOM, ViewIds.listOfLists, TOP)
            connect(ViewIds.listOfLists, BOTTOM, PARENT_ID, BOTTOM)

            // Empty state sits between the title and the list
            connect(ViewIds.listContainer, TOP, ViewIds.titleText, BOTTOM)
            connect(ViewIds.listContainer, BOTTOM, ViewIds.listOfLists, TOP)

            // On tablets the empty-state container is also pinned to the parent end and its two
            // texts centered; on phones that end constraint is removed and the texts align to the
            // view start.
            if (appConfig.isTablet) {
                connect(ViewIds.listContainer, END, PARENT_ID, END)
                binding?.primaryText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
                binding?.secondaryText?.textAlignment = View.TEXT_ALIGNMENT_CENTER
            } else {
                clear(ViewIds.listContainer, END)
                binding?.primaryText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
                binding?.secondaryText?.textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            }
            
            // Removes the list's top link to the subtitle that collapseLayout creates; with both
            // ends anchored the wrapped list would sit between them instead of at the bottom.
            clear(ViewIds.listOfLists, TOP)
        }.applyTo(binding?.rootView)
    }

    /**
     * Acts only when there is exactly one row: a CENTER divider style for this screen centers the
     * subtitle and any other value aligns it to text start. With zero or several rows, or no
     * divider style, the current alignment is kept.
     */
    private fun applySingleListAlignment(payload: ListOfListsModel?) {
        if (payload.hasSingleList()) {
            styling.getDividerStyle(viewModel.title)?.let {
                binding?.subtitleText?.textAlignment = when (it) {
                    Gravity.CENTER -> View.TEXT_ALIGNMENT_CENTER
                    else -> View.TEXT_ALIGNMENT_TEXT_START
                }
            }
        }
    }

    private fun ListOfListsModel?.hasSingleList(): Boolean {
        val rows = this?.listRows
        // isNullOrEmpty also smart-casts rows to non-null for the size test; a null model, null
        // rows or no rows give false, one row gives true and two give false.
        return !rows.isNullOrEmpty() && rows.size == 1
    }

    override fun onResume() {
        super.onResume()

        // Runs each time the fragment resumes, including the first time it is shown, so the data
        // is requested again after every return to the foreground.
        viewModel.reload()
    }

    /**
     * The adapter is released so the list is rebound for the new configuration. Observers are
     * registered again here, in place of the earlier ones, so the latest title, subtitle, layout
     * and list values are redelivered. The card, empty text and table list observers are not
     * registered again.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // viewLifecycleOwner throws when there is no view, so nothing below may run before the
        // view exists.
        if (view == null) return
        releaseList()
        // Removing first keeps each live data from holding two observers for the same owner, which
        // would run every callback twice per value.
        listOf(viewModel.positionLiveData, viewModel.loading, viewModel.heading, viewModel.subtitle, viewModel.listOfListsLiveData)
            .forEach { it.removeObservers(viewLifecycleOwner) }

        shouldRefresh = false

        // Same order as in onViewCreated; observeListOfLists also attaches the scroll holder to
        // the list again.
        observeColumnCount()
        observeContentAvailable()
        observeTitleText()
        observeSubtitle()
        observeListOfLists()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Gets the saved bundle, null on a first creation, so the holder can pick up what
        // saveState wrote before recreation.
        scrollStateHolder = ScrollState(savedInstanceState)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        // Writes the holder's state into the bundle that onCreate receives after the fragment is
        // recreated.
        scrollStateHolder.saveState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Each observer is tied to viewLifecycleOwner and stops when the view is destroyed;
        // binding is already set here because createContentView runs first.
        observeColumnCount()
        observeContentAvailable()
        observeTitleText()
        observeSubtitle()
        observeListOfLists()
        observeCardSelection()
        observeEmptyMessage()
        observeEmptyTitle()
        observeListItems()
    }

    private fun releaseList() {
        // Called before rebinding after a configuration change, and onDestroyView clears the
        // adapter the same way.
        binding?.listOfLists?.clearAdapter()
    }

    /**
     * A card tapped inside the pop-up goes through handleCardAction just like one in the main
     * list, so share, watchlist and routing rules apply there too.
     */
    private fun showListPopUp(list: ListModel) {
        val model = PopUpModel(
            list = list
        )
        val popUp = PopUpDialog.newInstance(popUpModel = model)

        // Shown on parentFragmentManager, the manager that holds this fragment.
        popUp.showPopUp(parentFragmentManager) {
            handleCardAction(cardModel = it)
        }
    }

    private fun observeColumnCount() {
        viewModel.positionLiveData.observe(viewLifecycleOwner) { columnCount = it }
    }

    private fun observeContentAvailable() {
        // Despite the lambda's name, this reads loading. True collapses the list to fill
        // the space below the subtitle. False wraps it to its content and anchors it to the
        // bottom, with the empty state between the title and the list.
        viewModel.loading.observe(viewLifecycleOwner) { isContentAvailable ->
            if (isContentAvailable) {
                collapseLayout()
            } else  {
                expandLayout()
            }
        }
    }

    private fun observeCardSelection() {
        // Cards without a listModel are ignored; otherwise their list opens in a pop-up.
        viewModel.cardLiveData.observe(viewLifecycleOwner, EventObserver<BaseMobileCardModel> { model ->
            model.listModel?.let {
                showListPopUp(it)
            }
        })
    }

    private fun observeTitleText() {
        // Padding is set in two passes: first a style picked for the screen title via selectStyle,
        // then the general title style. Both set all four paddings, so the later one is what
        // stays.
        viewModel.heading.observe(viewLifecycleOwner) { data ->
            viewModel.title?.let { screenTitle ->
                styling.getTitle(screenTitle)?.let { titleDimension ->
                    titleDimension.selectStyle(requireContext())?.let { titleStyle ->
                        binding?.titleText?.let {
                            it.applyTextStyle(titleStyle)
                        }
                    }
                }
            }

            binding?.titleText?.setTextOrHide(data)
            binding?.titleText?.applyTextStyle(styling.getTitleStyle())
        }
    }

    private fun observeSubtitle() {
        // The separator style for the screen title also sets gravity, where CENTER maps to
        // Android's centered gravity and any other value to START. With no separator style, the
        // gravity keeps its last value.
        viewModel.subtitle.observe(viewLifecycleOwner) { data ->
            styling.getSubtitle(viewModel.title)?.let { subtitleDimension ->
                subtitleDimension.selectStyle(requireContext())?.let { subtitleStyle ->
                    binding?.subtitleText?.let {
                        it.applyTextStyle(subtitleStyle)
                    }
                }
            }

            styling.getSeparatorStyle(viewModel.title)?.let { separatorStyle ->
                binding?.subtitleText?.setGravity(when (separatorStyle) {
                    Gravity.CENTER -> android.view.Gravity.CENTER
                    else -> android.view.Gravity.START
                })
            }

            binding?.subtitleText?.setTextOrHide(data)
            binding?.subtitleText?.applyTextStyle(styling.getSubtitleStyle())
        }
    }

    private fun observeListItems() {
        // A second source for the list: updateData takes the model from tableListLiveData, while
        // observeListOfLists uses bindData. A null value skips the update, and the alignment then
        // leaves the subtitle unchanged because hasSingleList returns false.
        viewModel.tableListLiveData.observe(viewLifecycleOwner) { data ->
            data?.let {
                binding?.listOfLists?.updateData(it.listOfListsModel)
            }

            applySingleListAlignment(data?.listOfListsModel)
        }
    }

    private fun observeListOfLists() {
        
        binding?.listOfLists?.let {
            // The holder is linked to the list, with this fragment as key provider, before any
            // emission reaches bindData with the same holder.
            scrollStateHolder.attach(it, this)
        }
        
        viewModel.listOfListsLiveData.observe(viewLifecycleOwner) { list ->
            list?.let {
                // Each emission binds with updateExisting true and a new callbacks object, and the
                // style tag comes from resolveStyleKey; a null list skips binding.
                binding?.listOfLists?.bindData(tag = resolveStyleKey(),
                                               listOfListsModel = list,
                                               scrollState = scrollStateHolder,
                                               updateExisting = true,
                                               callbacks = createCardListener())
            }
            applySingleListAlignment(list)
        }
    }

    private fun observeEmptyTitle() {
        // Feeds viewModel.description into primaryText, the first empty-state text, with the same
        // two-pass padding as the title.
        viewModel.description.observe(viewLifecycleOwner) { data ->
            viewModel.title?.let { screenTitle ->
                styling.getEmptyDescription(screenTitle)?.let { emptyTitleDimension ->
                    emptyTitleDimension.selectStyle(requireContext())?.let { emptyTitleStyle ->
                        binding?.primaryText?.let {
                            it.applyTextStyle(emptyTitleStyle)
                        }
                    }
                }
            }

            binding?.primaryText?.setTextOrHide(data)
            binding?.primaryText?.applyTextStyle(styling.getEmptyDescriptionStyle())
        }
    }

    private fun observeEmptyMessage() {
        // Feeds viewModel.emptyMessage into secondaryText, the second empty-state text, with the
        // same two-pass padding.
        viewModel.emptyMessage.observe(viewLifecycleOwner) { data ->
            viewModel.title?.let { screenTitle ->
                styling.getEmptyMessage(screenTitle)?.let { emptyMessageDimension ->
                    emptyMessageDimension.selectStyle(requireContext())?.let { emptyMessageStyle ->
                        binding?.secondaryText?.let {
                            it.applyTextStyle(emptyMessageStyle)
                        }
                    }
                }
            }

            binding?.secondaryText?.setTextOrHide(data)
            binding?.secondaryText?.applyTextStyle(styling.getEmptyMessageStyle())
        }
    }

    /**
     * Each of the four dp spaces goes through CoreUtils.dpToPx and is truncated toward zero by
     * toInt. Relative padding puts start and end on swapped sides in right-to-left layouts.
     */
    private fun Text.applyTextStyle(space: Space) {
        space.let { style ->
            setPaddingRelative(
                CoreUtils.dpToPx(style.startSpace.toFloat(), resources).toInt(),
                CoreUtils.dpToPx(style.topSpace.toFloat(), resources).toInt(),
                CoreUtils.dpToPx(style.endSpace.toFloat(), resources).toInt(),
                CoreUtils.dpToPx(style.bottomSpace.toFloat(), resources).toInt(),
            )
        }
    }

    // Falls back to the list tag alone when no style is registered for "<tag>_<screen>"
    private fun resolveStyleKey(): String {
        // For example, a tag of rails and a title of watchlist give rails_watchlist; a null tag or
        // title appears as the text null.
        var key = "${binding?.listOfLists?.tag}_${viewModel.title}"
        if (styleRepository.getStyleValues(key) == null) {
            // toString on a null tag gives the string null.
            key = binding?.listOfLists?.tag.toString()
        }
        return key
    }

    /**
     * A new callbacks object is built on every call: card taps go to handleCardAction and option
     * taps to the watch-state check.
     */
    private fun createCardListener(): CardClickCallbacks<BaseMobileCardModel> =
        object : CardClickCallbacks<BaseMobileCardModel>() {

            override fun onCardClickListener(cardModel: BaseMobileCardModel) {
                handleCardAction(cardModel = cardModel)
            }

            override fun onModalOptionsClickListener(cardModel: BaseMobileCardModel) {
                onCardOptions(cardModel = cardModel)
            }
        }

    private fun onCardOptions(cardModel: BaseMobileCardModel) {
        // Option taps never navigate; only the view model is told about the card.
        viewModel.checkCardWatchState(cardModel = cardModel)
    }

    private fun handleCardAction(cardModel: BaseMobileCardModel) {
        // Only a route whose microAppType is exactly share sends its endpoint to the share sheet;
        // any other type, or no route at all, goes to routeCardAction.
        if (cardModel.metaData?.route?.microAppType == "share") {
            share(shareUrl = cardModel.metaData?.route?.endpoint)
        } else {
            routeCardAction(cardModel = cardModel)
        }
    }

    /** Hands the url to the system's share sheet. */
    private fun share(shareUrl: String?) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, shareUrl)
        // A null chooser title leaves the sheet's heading to the system.
        startActivity(Intent.createChooser(intent, null))
    }

    private fun routeCardAction(cardModel: BaseMobileCardModel) {
        // Watchlist add and remove are handled in place, and every other click action navigates
        // only when the card has a route.
        when (cardModel.clickAction) {
            ClickAction.WatchListAdd -> {
                when (cardModel) {
                    is OptionCardModel -> {
                        if (viewModel.title == "watchlist") {
                            shouldRefresh = false
                        }
                        // An OptionCardModel uses its own optionButton and nothing happens when
                        // that is null.
                        cardModel.optionButton?.let { viewModel.addToWatchList(buttonModel = it) }
                    }
                    is PromoHeroCardModel -> {
                        // A PromoHeroCardModel uses the first secondary button whose unselected
                        // state is marked as the watchlist button; the remove branch checks the
                        // selected state instead.
                        cardModel.secondaryButtons
                            ?.find { it.unselected?.serverMetadata?.isWatchlistButton == true }
                            ?.run {
                                viewModel.addToWatchList(buttonModel = this)
                            }
                    }
                    else -> return
                }
            }
            ClickAction.WatchListRemove -> {
                when (cardModel) {
                    is OptionCardModel -> {
                        if (viewModel.title == "watchlist") {
                            // On the watchlist screen the linked card is updated in the list at
                            // once, before the remove request goes to the view model.
                            cardModel.linkedCard?.let { linkedCard ->
                                binding?.listOfLists?.updateCard(cardModel = linkedCard)
                            }
                        }
                        cardModel.optionButton?.let { viewModel.removeFromWatchList(buttonModel = it) }
                    }
                    is PromoHeroCardModel -> {
                        cardModel.secondaryButtons
                            ?.find { it.selected?.serverMetadata?.isWatchlistButton == true }
                            ?.run {
                                viewModel.removeFromWatchList(buttonModel = this)
                            }
                    }
                    else -> return
                }
            }
            else -> {
                cardModel.metaData?.route?.let { screenNav ->
                    var containerId: Int? = getParentViewId()
                    // childFragmentManager is non-null on any fragment that exists, so these
                    // checks test for a grandparent and then a parent. With a grandparent, its
                    // child manager is used and the container id comes from the parent; with only
                    // a parent, its manager is used with this fragment's own parent view id;
                    // otherwise the activity's manager is used.
                    val fragmentManager = if (parentFragment?.parentFragment?.childFragmentManager != null) {
                        containerId = parentFragment?.getParentViewId()
                        parentFragment?.parentFragment?.childFragmentManager
                    } else if (parentFragment?.childFragmentManager != null) {
                        parentFragment?.childFragmentManager
                    } else {
                        activity?.supportFragmentManager
                    }
                    // Replaces the content of the chosen container and passes the route's fields
                    // through unchanged, with microAppType given as both screenName and
                    // microAppType.
                    router.open(
                        screenName = screenNav.microAppType,
                        contentUrl = screenNav.endpoint,
                        navigationAction = NavigationAction.Replace,
                        containerId = containerId,
                        fragmentManager = fragmentManager,
                        isFullScreen = screenNav.fullscreen,
                        extras = screenNav.extras,
                        isModal = screenNav.isModal,
                        screenDesignType = screenNav.screenDesignType,
                        contentId = screenNav.contentId,
                        microAppType = screenNav.microAppType,
                    )
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // The adapter is cleared while binding still points at the list; nulling binding
        // afterwards keeps the fragment from holding the destroyed view.
        binding?.listOfLists?.clearAdapter()

        binding = null
    }

    // Key built from the analytics ids of all cards shown in the list
    override fun scrollKey(): String? =
        viewModel.listOfListsLiveData.value?.let { list ->
            list.listRows
                .map { listModel -> listModel.cardModels }
                .flatten()
                .map { it.analytics?.nid }
                .hashCode()
                .toString()
        }

}
