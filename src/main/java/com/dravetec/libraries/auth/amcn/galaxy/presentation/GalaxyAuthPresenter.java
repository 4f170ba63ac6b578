/*
 * Presenter class that declares no fields or methods.
 */
package com.dravetec.libraries.auth.amcn.galaxy.presentation;

public final class GalaxyAuthPresenter {
}
