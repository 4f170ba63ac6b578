package com.dravetec.libraries.auth.core.data.model;

import java.util.List;

import kotlin.collections.v;

public interface AccountsHolder extends AuthModel {

	List<Profile> getAccounts();

	final class DefaultImpls {

		/**
		 * Returns the profile id picked from getAccounts; throws IllegalArgumentException when
		 * that pick is null.
		 */
		public static int getPrimaryId(final AccountsHolder this_) {
			final Profile obj = v.Q(this_.getAccounts());
			if (obj == null) throw new IllegalArgumentException("Required value was null.".toString());
			return obj.getProfileId();
		}
	}
}
