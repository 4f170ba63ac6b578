/*
 * Supplies the extra row that a paging list shows for its load state. Each holder inflates the
 * paging loader layout and binds a default LoaderConfig once at creation, and every bind then
 * shows or hides that loader for the current state. The StyleProvider is injected lazily through
 * Koin and passed to each holder.
 */
package com.dravetec.components.list.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.recyclerview.widget.RecyclerView
import com.dravetec.components.ComponentLayouts
import com.dravetec.components.databinding.LoaderBinding
import com.dravetec.components.loader.model.LoaderConfig
import com.dravetec.core.styling.StyleProvider
import com.dravetec.di.AppKoinComponent
import org.koin.core.component.inject

class PagingLoaderAdapter : LoadStateAdapter<PagingLoaderAdapter.LoaderViewHolder>(), AppKoinComponent {
    class LoaderViewHolder(
        parent: ViewGroup,
        val stylingManager: StyleProvider,
    ) : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(
                ComponentLayouts.pagingLoaderItem,
                parent,
                false,
            ),
        ) {
        val binding = LoaderBinding.bind(itemView)

        init {
            binding.loader.bindModel(
                loaderModel = LoaderConfig(),
            )
        }

        /**
         * The loader is shown only while the load state is loading.
         */
        fun hideLoader(loadState: LoadState) {
            // LoadStateAdapter also shows a row for Error by default, and in that state the loader
            // is set to GONE.
            binding.loader.visibility = if (loadState is LoadState.Loading) View.VISIBLE else View.GONE
        }
    }

    private val stylingManagerLazy: StyleProvider by inject()

    val stylingManager: StyleProvider
        get() = stylingManagerLazy

    override fun getStateViewType(loadState: LoadState): Int {
        // All load states share one view type, so holders are reused across states and
        // onBindViewHolder must reset visibility each time.
        return 100
    }

    override fun onBindViewHolder(
        holder: LoaderViewHolder,
        loadState: LoadState,
    ) {
        holder.hideLoader(loadState)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        loadState: LoadState,
    ): LoaderViewHolder {
        return LoaderViewHolder(parent, stylingManager)
    }
}
