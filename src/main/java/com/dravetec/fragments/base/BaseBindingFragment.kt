/*
 * Hosts each subclass screen inside the shared loader_frame layout. onCreateView inflates the
 * frame, adds the subclass's content view to its layout container and colours the overlay from
 * styling. onViewCreated then sets up the loader and observes two ViewModel flags: dataLoading
 * toggles the loader and the overlay, while transparentLoading toggles only the loader and leaves
 * the overlay as it is.
 */
package com.dravetec.fragments.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravetec.components.R
import com.dravetec.components.databinding.LoaderFrameBinding
import com.dravetec.components.loader.Loader
import com.dravetec.components.loader.model.LoaderConfig
import com.dravetec.core.base_domain.styling.ScreenStyling
import com.dravetec.core.vm.BaseViewModel

/** Base binding fragment that wires loader handling and content hosting. */
abstract class BaseBindingFragment<VM : BaseViewModel, S : ScreenStyling> : BaseFragment(R.layout.loader_frame) {

    abstract val viewModel: VM
    abstract val styling: S

    /**
     * Null before onCreateView and after onDestroyView, so the show and hide helpers do nothing
     * outside that window.
     */
    private var binding: LoaderFrameBinding? = null

    /**
     * Return null to show the frame alone; a returned view is added to the frame's layout, not to
     * container.
     */
    abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
         // attachToRoot is false because the fragment manager attaches the returned root itself.
         binding = LoaderFrameBinding.bind(inflater.inflate(R.layout.loader_frame, container, false))
        createContentView(inflater, container, savedInstanceState)?.let {
            binding?.layout?.addView(it)
        }
        binding?.overlay?.setBackgroundColor(styling.screenBackgroundColor)

        return binding?.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the destroyed view tree is not kept alive by this fragment.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        attachLoader(binding?.loader)

        subscribeToDataLoading()
        observeTransparentLoading()
    }


    /**
     * Open so subclasses can change how dataLoading drives the views, and viewLifecycleOwner drops
     * the observer when the view is destroyed.
     */
    open fun subscribeToDataLoading() {
        viewModel.dataLoading.observe(viewLifecycleOwner, FunctionObserver {
            if (it) showAllViews() else hideAllViews()

        })
    }

    fun hideAllViews() {
        binding?.loader?.visibility = View.GONE
        binding?.overlay?.visibility = View.GONE
    }

    fun hideLoader() {
        binding?.loader?.visibility = View.GONE
    }

    open fun attachLoader(loader: Loader?) {
        loader?.bindModel("loader", LoaderConfig(200, 0))
    }

    fun showAllViews() {
        binding?.loader?.visibility = View.VISIBLE
        binding?.overlay?.visibility = View.VISIBLE
    }

    fun showLoader() {
        binding?.loader?.visibility = View.VISIBLE
    }

    fun observeTransparentLoading() {
        viewModel.transparentLoading.observe(viewLifecycleOwner, FunctionObserver {
            if (it) showLoader() else hideLoader()
        })
    }

    companion object
}
