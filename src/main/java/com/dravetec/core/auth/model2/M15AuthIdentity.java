package com.dravetec.core.auth.model2;

/**
 * Adds no members. It only chains credentials to M15AuthSession.
 */
public interface M15AuthIdentity extends M15AuthSession {
}
