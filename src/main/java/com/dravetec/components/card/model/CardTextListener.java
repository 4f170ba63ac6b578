package com.dravetec.components.card.model;

/** A card text listener to update the card text value. */
public interface CardTextListener {
  void onTextChanged(final String text);
}
