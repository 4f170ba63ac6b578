/*
 * Groups an optional title, button and navigation route as one provider sign-in entry.
 */
package com.dravetec.microapp.settings.model

import com.dravetec.components.button.model.ButtonModel
import com.dravetec.core.routing.NavigationRouteModel

data class MvpdAuthModel(
  val title: String?,
  val buttonModel: ButtonModel?,
  val navigationRouteModel: NavigationRouteModel?
) {
  override fun toString(): String {
    // The printed label is MVPDAuthModel, which differs in case from the class name.
    return "MVPDAuthModel(title=$title, buttonModel=$buttonModel, navigationRouteModel=$navigationRouteModel)"
  }
}
