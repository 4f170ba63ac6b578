/*
 * Static holder whose Koin application backs MvpdMobileKoinComponent lookups.
 */
package com.dravetec.microapp.auth.mvpd_mobile.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class MvpdMobileModule extends KoinApplicationHolder {

    public static final MvpdMobileModule instance = new MvpdMobileModule();
}
