package com.dravetec.core.auth.model2;

/**
 * Through M15AuthSession, implementations are Serializable and expose getUserStatus.
 */
public interface M15Credentials extends M15AuthIdentity {
    String getAccessToken();

    int getAuthType();
}
