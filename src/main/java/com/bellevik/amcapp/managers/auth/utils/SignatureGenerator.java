/*
 * Provides RSA operations for AccessEnabler with one lazily loaded private key. The first call to
 * generateSignature or decryptCiphertext opens the credential through getPrivateKey, and later
 * calls reuse the cached key. Both public methods turn any other failure into an
 * AccessEnablerException that carries the original message.
 */
package com.bellevik.amcapp.managers.auth.utils;

import android.content.res.Resources;
import android.util.Base64;

import com.adobe.adobepass.accessenabler.api.AccessEnablerException;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.util.Enumeration;

import javax.crypto.Cipher;

/**
 * Signs the requestor id and decrypts user metadata with the private key of the app's PKCS12
 * credential, the raw resource "adobepass_credential" whose password is the string resource
 * "adobepass_credential_password". Without that credential every call throws.
 */
public class SignatureGenerator {

    private static SignatureGenerator mInstance;

    private final Resources mResources;
    private final int mKeySize;
    private PrivateKey mPrivateKey;

    private SignatureGenerator(Resources resources, int keySize) {
        mResources = resources;
        mKeySize = keySize;
    }

    /**
     * Only the first call creates the instance. Later calls get that same instance back, whatever
     * resources or key size they pass.
     */
    public static synchronized SignatureGenerator getInstance(Resources resources, int keySize) {
        if (mInstance == null) {
            mInstance = new SignatureGenerator(resources, keySize);
        }
        return mInstance;
    }

    public String generateSignature(String data) throws AccessEnablerException {
        try {
            Signature signature = Signature.getInstance("SHA256withRSA");
            signature.initSign(getPrivateKey());
            signature.update(data.getBytes("UTF-8"));
            // Signs the UTF-8 bytes with SHA-256 and RSA and returns the signature as Base64 on
            // one line; NO_WRAP adds no line breaks.
            return Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
        } catch (AccessEnablerException e) {
            // An AccessEnablerException from getPrivateKey is rethrown unchanged, so its message
            // is not wrapped into "Signing failed".
            throw e;
        } catch (Exception e) {
            throw new AccessEnablerException("Signing failed: " + e.getMessage());
        }
    }

    public String decryptCiphertext(String ciphertext) throws AccessEnablerException {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, getPrivateKey());
            // The input is decoded as Base64 (DEFAULT allows line breaks), decrypted with RSA
            // PKCS#1 v1.5 padding and read as UTF-8 text.
            return new String(cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT)), "UTF-8");
        } catch (AccessEnablerException e) {
            throw e;
        } catch (Exception e) {
            throw new AccessEnablerException("Decryption failed: " + e.getMessage());
        }
    }

    private PrivateKey getPrivateKey() throws Exception {
        // mPrivateKey stays null after any failure, so the next call tries loading again.
        if (mPrivateKey == null) {
            // getIdentifier returns 0 for a missing resource. The package comes from app_name's
            // id, so the lookup uses the package that holds the app's resources.
            String packageName = mResources.getResourcePackageName(com.bellevik.amcapp.R.string.app_name);
            int credential = mResources.getIdentifier("adobepass_credential", "raw", packageName);
            int password = mResources.getIdentifier("adobepass_credential_password", "string", packageName);
            if (credential == 0 || password == 0) {
                throw new AccessEnablerException("The app holds no AccessEnabler credential");
            }
            char[] secret = mResources.getString(password).toCharArray();
            KeyStore keyStore = KeyStore.getInstance(ICertificateInfo.KEYSTORE_PKCS12);
            InputStream in = mResources.openRawResource(credential);
            try {
                keyStore.load(in, secret);
            } finally {
                in.close();
            }
            // The first alias that is a key entry supplies the key, which is read with the same
            // password as the store. Certificate-only entries are skipped.
            for (Enumeration<String> aliases = keyStore.aliases(); aliases.hasMoreElements(); ) {
                String alias = aliases.nextElement();
                if (keyStore.isKeyEntry(alias)) {
                    mPrivateKey = (PrivateKey) keyStore.getKey(alias, secret);
                    break;
                }
            }
            if (mPrivateKey == null) {
                throw new AccessEnablerException("The credential holds no private key");
            }
        }
        return mPrivateKey;
    }
}
