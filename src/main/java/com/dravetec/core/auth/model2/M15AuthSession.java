package com.dravetec.core.auth.model2;

public interface M15AuthSession extends M15AuthMarker {
    /**
     * The marker makes implementations Serializable, so a stored AmcnToken must be serializable
     * too.
     */
    AmcnToken getUserStatus();
}
