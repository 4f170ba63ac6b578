/*
 * AuthProvider subtype that declares nothing beyond what AuthProvider has.
 */
package com.dravetec.libraries.auth.core.data.auth_provider;

public interface ThirdPartyAuthProvider extends AuthProvider {
}
