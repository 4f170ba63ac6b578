/*
 * Adapter that shows partner logos as tiles in a RecyclerView. The fragment fills it with addAll
 * and then calls notifyDataSetChanged. Each tile loads its logo with Glide and passes its partner
 * to the callback when tapped.
 */
package com.meltanix.mobile.ui.screens.landing_page.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.dravetec.core.model.amcn.feeds.schema.config.Network
import com.meltanix.mobile.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy

/**
 * RecyclerView adapter.
 */
class LandingPagePartnersAdapter(val listener: PartnerSelectedCallback) : 
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Fed only through addAll; it keeps its own list, separate from the one passed in.
     */
    private val partners: MutableList<Network.Partner> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_upsell_mobile_partner_logo, parent, false)
        return LogoViewHolder(itemView)
    }

    /**
     * Each bind replaces the click listener, so a recycled holder always reports the partner at
     * its current position.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val partner = partners[position]
        if (holder is LogoViewHolder) {
            holder.layout.setOnClickListener {
                listener.onSelected(partner)
            }

            // The logo is loaded with no disk cache, so it is fetched again each time the tile is
            // bound.
            Glide.with(holder.itemView.context)
                    .load(partner.logo)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(holder.logo)
        }
    }

    override fun getItemCount(): Int {
        return partners.size
    }

    /**
     * Clearing first means repeated calls replace the list instead of adding duplicates; the
     * caller must notify the adapter afterwards.
     */
    fun addAll(partners: List<Network.Partner>) {
        this.partners.clear()
        this.partners.addAll(partners)
    }

    inner class LogoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: ConstraintLayout = itemView.findViewById(R.id.layout)
        val logo   : ImageView = itemView.findViewById(R.id.partner_logo)
    }
}
