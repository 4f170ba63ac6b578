/*
 * Shows a genre screen as a title above a tab bar and a ViewPager2, where each tab pages to a
 * GenreListFragment. Styling, router, config and resources come from Koin, and the view model is
 * built with the screen's navigation. Once the view exists, the header and tab LiveData are
 * observed. Each non-null tab model rebuilds the pager adapter and wires the tab bar to the pager.
 * The view binding lives from createContentView until onDestroyView clears it.
 */
package com.dravetec.microapp.genre

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.core.base_domain.model.config.RemoteAppConfig
import com.dravetec.core.message.AmcnResources
import com.dravetec.core.routing.FragmentRouter
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.fragments.base.BaseBindingFragment
import com.dravetec.microapp.databinding.TabPagerBinding
import com.dravetec.microapp.genre.di.GenreComponent
import com.dravetec.microapp.genre.list.GenreListFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

internal class GenreFragment : BaseBindingFragment<GenreViewModel, GenreStyling>(), GenreComponent {

    override val router: FragmentRouter by inject()

    override val remoteAppConfig: RemoteAppConfig by inject()

    override val amcnResources: AmcnResources by inject()

    private val genreStyling: GenreStyling by inject()

    override val styling: GenreStyling
        get() = genreStyling

    /**
     * The navigation value is handed to the view model's Koin definition as its parameter.
     */
    private val genreViewModel: GenreViewModel by viewModel {
        parametersOf(navigation)
    }

    override val viewModel: GenreViewModel
        get() = genreViewModel

    private var binding: TabPagerBinding? = null

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = TabPagerBinding.inflate(inflater)
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeHeader()
        observeTabs()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // With no view, viewLifecycleOwner would throw, so nothing is re-observed.
        if (view == null) return
        // Old observers are dropped first so that no duplicate is added. The new observer receives
        // the current tab model again, which rebuilds the pager for the new configuration.
        genreViewModel.tabBarModel.removeObservers(viewLifecycleOwner)
        observeTabs()
    }

    private fun observeHeader() {
        genreViewModel.textModel.observe(viewLifecycleOwner) { textModel ->
            binding?.titleText?.text = textModel?.text
        }
        // The style is applied once here, not on each text update.
        genreStyling.genreStyle?.let { fontStyle ->
            binding?.titleText?.applyTextStyle(fontStyle)
        }
    }

    private fun observeTabs() {
        genreViewModel.tabBarModel.observe(viewLifecycleOwner) { tabBarModel ->
            if (tabBarModel != null) {
                setupPagerAdapter(tabBarModel)
                binding?.viewPager?.let { viewPager ->
                    binding?.tabBar?.let {
                        // Selecting a tab moves the pager to that tab's position.
                        it.setup(binding?.tabBar?.tag.toString(), tabBarModel, viewPager, { position ->
                            binding?.viewPager?.currentItem = position
                        })
                    }
                }
            }
        }
    }

    private fun setupPagerAdapter(tabBarModel: TabBarModel) {
        // Keeps one page on each side of the current page alive.
        binding?.viewPager?.offscreenPageLimit = 1
        binding?.viewPager?.adapter =
            object : FragmentStateAdapter(this) {
                override fun getItemCount(): Int = tabBarModel.tabItems.size

                override fun createFragment(position: Int): Fragment {
                    // A tab without a filter still gets a page, built with an empty content URL.
                    val url = tabBarModel.tabItems[position].filter ?: ""
                    val screenNavigation = ScreenNavigation(contentUrl = url)
                    val fragment = GenreListFragment::class.java.newInstance()
                    // The arguments carry the tab's navigation under screen_navigation_key, null
                    // content extras and a false modal flag.
                    fragment.arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", screenNavigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                    return fragment
                }
            }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so the destroyed view is not held beyond its lifecycle.
        binding = null
    }
}
