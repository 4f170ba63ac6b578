/*
 * Gathers what a settings screen shows: title, page type, provider sign-in entries, a list, an
 * optional sign-out dialog, an image, a style and a sections bar. It also carries the analytics
 * metadata.
 */
package com.dravetec.microapp.settings.model

import com.dravetec.components.image.model.ImageModel
import com.dravetec.components.list.model.ListModel
import com.dravetec.components.sections_bar.model.SectionsBarModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

/**
 * metadata overrides the member from BaseAnalyticsModel, so it must always be supplied and cannot
 * be null, unlike most other fields.
 */
data class SettingsModel(
  val title: String?,
  val pageType: String?,
  val mvpdAuthModels: List<MvpdAuthModel>,
  val listModel: ListModel,
  override val metadata: AnalyticsMetadataModel,
  val signOutConfirmationDialog:
    SignOutConfirmationDialogModel?,
  val image: ImageModel?,
  val style: String?,
  val sectionsBarModel: SectionsBarModel?
) : BaseAnalyticsModel() {
  override fun toString(): String {
    // The label reads Settings rather than SettingsModel. Nested models print through their own
    // toString.
    return "Settings(title=$title, pageType=$pageType, mvpdAuthModels=$mvpdAuthModels, listModel=$listModel" +
      ", metadata=$metadata, signOutConfirmationDialog=$signOutConfirmationDialog, image=$image, style=$style" +
      ", sectionsBarModel=$sectionsBarModel)"
  }
}
