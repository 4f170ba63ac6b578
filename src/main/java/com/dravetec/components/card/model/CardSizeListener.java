package com.dravetec.components.card.model;

/** A card size listener to update the height and width dimensions. */
public interface CardSizeListener {
  void onSizeChanged(int width, int height);
}
