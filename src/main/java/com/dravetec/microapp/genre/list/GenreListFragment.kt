/*
 * Shows a list of content cards, or an error message with a reload button, for the screen that
 * GenreListViewModel loads. The view model comes from the parent fragment's ViewModelProvider, so
 * it outlives this fragment's view and keeps its loaded data. Its listData feeds the list
 * component, and each card click with route metadata asks the router to replace the screen. Its
 * errorState shows or hides the error group and sets its text. The binding exists only between
 * createContentView and onDestroyView, and observers use viewLifecycleOwner so they stop with the
 * view.
 */
package com.dravetec.microapp.genre.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.dravetec.components.button.model.ButtonModel
import com.dravetec.components.card.mobile.CardClickCallbacks
import com.dravetec.components.card.model.BaseMobileCardModel
import com.dravetec.components.card.model.MobileCardModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.extensions.getParentViewId
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.NavigationAction
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.R
import com.dravetec.microapp.databinding.ButtonGroupBinding
import com.dravetec.microapp.genre.GenreStyling
import com.dravetec.microapp.genre.di.GenreComponent
import org.koin.core.component.inject

public class GenreListFragment :
    BaseBindingFragment<GenreListViewModel, GenreStyling>(),
    GenreComponent {

    /**
     * Non-null only while the view exists; every later use goes through safe calls, so a late
     * callback after onDestroyView does nothing.
     */
    private var binding: ButtonGroupBinding? = null

    private val genreDelegate: GenreStyling by inject()

    override val styling: GenreStyling
        get() = genreDelegate

    override val remoteAppConfig: RemoteAppConfig by inject()

    override val amcnResources: AmcnResources by inject()

    // Scoped to the parent fragment and keyed by the content URL
    override val viewModel: GenreListViewModel by lazy {
        // A null contentUrl becomes the key "", so under one parent every screen without a URL
        // shares one instance; the factory passes navigation so that instance loads this screen's
        // content.
        ViewModelProvider(
            requireParentFragment(),
            GenreListViewModel.ViewModelFactory(navigation),
        ).get(navigation.contentUrl ?: "", GenreListViewModel::class.java)
    }

    override val router: FragmentRouter by inject()

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = ButtonGroupBinding.inflate(inflater)
        return binding?.root
    }

    /**
     * Only a MobileCardModel whose metaData.route is non-null navigates; any other card click is
     * ignored. route.microAppType serves as both screen name and micro app type, and the new
     * screen replaces content in the grandparent's child fragment manager.
     */
    private fun createCardListener() = object : CardClickCallbacks<BaseMobileCardModel>() {
        override fun onCardClickListener(cardModel: BaseMobileCardModel) {
            (cardModel as? MobileCardModel)?.metaData?.route?.let { route ->
                router.open(
                    screenName = route.microAppType,
                    microAppType = route.microAppType,
                    contentUrl = route.endpoint,
                    navigationAction = NavigationAction.Replace,
                    fragmentManager = parentFragment?.parentFragment?.childFragmentManager,
                    containerId = parentFragment?.getParentViewId(),
                    isFullScreen = route.fullscreen,
                    screenDesignType = route.screenDesignType,
                    contentId = route.contentId,
                )
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeContent()
        observeErrorState()
    }

    private fun observeContent() {
        viewModel.listData.observe(viewLifecycleOwner) {
            // Each non-null emission sets up the list again with a new click listener; the view
            // tag becomes the style key, and a null tag gives the text "null".
            if (it != null) {
                binding?.listComponent?.run {
                    setup(
                        defaultStyleKey = tag.toString(),
                        listModel = it,
                        callbacks = createCardListener(),
                    )
                }
            }
        }
    }

    private fun observeErrorState() {
        // INVISIBLE rather than GONE keeps the group's space in the layout when there is no error.
        viewModel.errorState.observe(viewLifecycleOwner) { isError ->
            binding?.group?.visibility = if (isError) View.VISIBLE else View.INVISIBLE
            // A remote title wins over the bundled string. The view model's errorMessage is
            // appended with no separator, so a title "Error: " and message "timeout" give "Error:
            // timeout".
            val errorText = amcnResources.getTitle("genre_error")
                ?: resources.getString(R.string.genre_error)
            val message = errorText + viewModel.errorMessage
            binding?.text?.setText(message)
        }
        // Runs once per view creation, outside the observer, so the button is ready before any
        // error appears.
        binding?.button?.setup(
            tag = binding?.button?.tag.toString(),
            buttonModel = ButtonModel(
                caption = amcnResources.getTitle("genre_reload")
                    ?: resources.getString(R.string.genre_reload),
            ),
            onButtonClick = { viewModel.reload() },
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so the base class can still use the view while it tears down.
        binding = null
    }
}
