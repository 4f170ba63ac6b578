/*
 * Base web-view activity for third-party sign-in, whose subclasses supply the auth provider. On a
 * failed authentication it builds a failure result from a GenericAuthException and then runs the
 * base class's failure handling.
 */
package com.dravetec.libraries.auth.core.presentation;

import com.dravetec.activity.BaseWebViewActivity;
import com.dravetec.core.extensions.ExtensionsKtKt;
import com.dravetec.libraries.auth.core.base.exception.GenericAuthException;
import com.dravetec.libraries.auth.core.data.auth_provider.ThirdPartyAuthProvider;

public abstract class WebAuthenticationActivity extends BaseWebViewActivity {

	/**
	 * @return the auth provider for this activity.
	 */
	public abstract ThirdPartyAuthProvider getAuthProvider();

	@Override
	public void failAuthentication() {
		this.getAuthProvider();
		ExtensionsKtKt.toFailureResult(new GenericAuthException());
		super.failAuthentication();
	}
}
