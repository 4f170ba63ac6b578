package com.bellevik.amcapp.managers.auth.utils;

import java.security.PrivateKey;

/**
 * Interface for the Private Key.
 */
public interface IKeyInfo {
    public PrivateKey getPrivateKey();

    /**
     * Validity rules are left to each implementation; the interface defines none.
     */
    public boolean isValid();
}
