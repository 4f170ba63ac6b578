/*
 * Holds the static Koin application holder for the auth library.
 */
package com.dravetec.libraries.auth.amcn.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class AmcnAuthDi extends KoinApplicationHolder {
    public static final AmcnAuthDi instance = new AmcnAuthDi();
}
