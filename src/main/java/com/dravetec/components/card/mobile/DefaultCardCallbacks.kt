/*
 * Empty CardClickCallbacks subclass for mobile cards, passed to the base card binding.
 */
package com.dravetec.components.card.mobile

import com.dravetec.components.card.model.MobileCardModel

internal class DefaultCardCallbacks : CardClickCallbacks<MobileCardModel>()
