package com.dravetec.libraries.auth.core.data.model;

/**
 * Marker interface with no members; implementing it only tags a type.
 */
public interface AuthModel {
}
