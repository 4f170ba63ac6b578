package com.dravetec.core.auth.crypto

import android.content.res.Resources
import android.util.Base64
import java.security.KeyStore
import java.security.PrivateKey
import javax.crypto.Cipher

/**
 * Decrypts with the private key of the app's PKCS#12 credential store, a raw resource
 * opened with the password that a string resource holds.
 */
class CredentialSigner private constructor(private val privateKey: PrivateKey) {

    /** The text that the base64 RSA ciphertext holds. */
    fun decrypt(ciphertext: String): String {
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(Cipher.DECRYPT_MODE, privateKey)
        return String(cipher.doFinal(Base64.decode(ciphertext, Base64.DEFAULT)), Charsets.UTF_8)
    }

    companion object {
        fun getInstance(resources: Resources, credentialStoreResId: Int, passwordResId: Int): CredentialSigner {
            val password = resources.getString(passwordResId).toCharArray()
            val keyStore = KeyStore.getInstance("PKCS12")
            resources.openRawResource(credentialStoreResId).use { keyStore.load(it, password) }
            val alias = keyStore.aliases().toList().first { keyStore.isKeyEntry(it) }
            return CredentialSigner(keyStore.getKey(alias, password) as PrivateKey)
        }
    }
}
