package com.dravetec.components.list_of_lists.scroll_state

import android.os.Bundle
import android.os.Parcelable
import androidx.recyclerview.widget.RecyclerView

/**
 * Keeps the scroll positions of lists by a key of what they show, so a list that shows the same
 * items again scrolls back to where it was, across recycling and across a saved instance state.
 */
class ScrollState(savedInstanceState: Bundle?) {

    /** Gives the key of what a list shows; null keeps nothing. */
    interface ScrollKeyProvider {
        fun scrollKey(): String?
    }

    /** A row of a list of lists, keyed by its items. */
    interface Holder : ScrollKeyProvider {
        fun getItemsKey(): String?

        override fun scrollKey(): String? = getItemsKey()
    }

    private val states = HashMap<String, Parcelable>()
    private val attached = LinkedHashMap<RecyclerView, ScrollKeyProvider>()

    init {
        savedInstanceState?.getBundle(KEY_STATES)?.let { saved ->
            saved.keySet().forEach { key ->
                @Suppress("DEPRECATION")
                saved.getParcelable<Parcelable>(key)?.let { states[key] = it }
            }
        }
    }

    /** Follows the list until detach, and brings back a position kept for its key. */
    fun attach(recyclerView: RecyclerView, provider: ScrollKeyProvider) {
        attached[recyclerView] = provider
        restore(recyclerView, provider)
    }

    /** Keeps the list's position under its key and stops following it. */
    fun detach(recyclerView: RecyclerView, provider: ScrollKeyProvider) {
        keep(recyclerView, provider)
        attached.remove(recyclerView)
    }

    /** Returns true when a position was kept for the provider's key and is now applied. */
    fun restore(recyclerView: RecyclerView, provider: ScrollKeyProvider): Boolean {
        val state = provider.scrollKey()?.let { states[it] } ?: return false
        val layoutManager = recyclerView.layoutManager ?: return false
        layoutManager.onRestoreInstanceState(state)
        return true
    }

    fun saveState(outState: Bundle) {
        attached.forEach { (recyclerView, provider) -> keep(recyclerView, provider) }
        outState.putBundle(KEY_STATES, Bundle().apply { states.forEach { (key, state) -> putParcelable(key, state) } })
    }

    private fun keep(recyclerView: RecyclerView, provider: ScrollKeyProvider) {
        val key = provider.scrollKey() ?: return
        recyclerView.layoutManager?.onSaveInstanceState()?.let { states[key] = it }
    }

    private companion object {
        const val KEY_STATES = "scroll_state"
    }
}
