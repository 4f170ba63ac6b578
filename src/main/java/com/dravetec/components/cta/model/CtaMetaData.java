/*
 * Holds one mutable navigation route, reachable both as the public field and through the final
 * getter and setter.
 */
package com.dravetec.components.cta.model;

import com.dravetec.core.routing.NavigationRouteModel;

public class CtaMetaData {
  public NavigationRouteModel route;

  public CtaMetaData(NavigationRouteModel route) {
    this.route = route;
  }

  public final NavigationRouteModel getRoute() {
    return route;
  }

  public final void setRoute(NavigationRouteModel navigationRouteModel) {
    route = navigationRouteModel;
  }
}
