package com.bellevik.amcapp.managers.auth.utils;

import java.security.cert.Certificate;

/**
 * Interface for the Certificate.
 */
public interface ICertificateInfo {
    /**
     * Defines the keystore type used for the certificate.
     */
    public static final String KEYSTORE_PKCS12 = "PKCS12";

    public Certificate getCertificate();

    public Certificate[] getCertificateChain();

    /**
     * Reports whether the certificate data is usable; the interface leaves the criteria to each
     * implementation.
     */
    public boolean isValid();
}
