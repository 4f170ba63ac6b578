package com.dravetec.core.auth.model2;

import java.io.Serializable;

/**
 * Serializable marker interface for M15 auth models.
 */
public interface M15AuthMarker extends Serializable {
}
