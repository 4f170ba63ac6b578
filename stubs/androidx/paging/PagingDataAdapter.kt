// Stand-in for androidx.paging.PagingDataAdapter of paging-runtime, which no registry here serves; it presents pages through paging-common's PagingDataPresenter.
package androidx.paging

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class PagingDataAdapter<T : Any, VH : RecyclerView.ViewHolder>(
    @Suppress("UNUSED_PARAMETER") diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

    private val presenter = object : PagingDataPresenter<T>() {
        override suspend fun presentPagingDataEvent(event: PagingDataEvent<T>) {
            notifyDataSetChanged()
        }
    }

    /** The item at the position, or null while its page is not loaded. */
    protected fun getItem(position: Int): T? = presenter[position]

    override fun getItemCount(): Int = presenter.size

    fun addLoadStateListener(listener: (CombinedLoadStates) -> Unit) {
        presenter.addLoadStateListener(listener)
    }
}
