/*
 * Callback that receives the partner a user taps in the logo grid.
 */
package com.meltanix.mobile.ui.screens.landing_page.view

import com.dravetec.core.model.amcn.feeds.schema.config.Network

interface PartnerSelectedCallback {
    fun onSelected(partner: Network.Partner)
}
