/*
 * Keeps one Koin application, which must be set through setApp before get is called.
 */
package com.dravetec.core.di;

import org.koin.core.KoinApplication;

public abstract class KoinApplicationHolder {
    private KoinApplication app;

    /**
     * While no app is set, get throws an IllegalStateException naming the subclass, whereas getApp
     * returns null.
     */
    public final KoinApplication get() {
        KoinApplication koinApplication = this.app;
        if (koinApplication == null) {
            throw new IllegalStateException(("KoinApplication has not been started for " + this.getClass().getSimpleName())
                    .toString());
        }

        return koinApplication;
    }

    public final KoinApplication getApp() {
        return app;
    }

    public final void setApp(KoinApplication app) {
        this.app = app;
    }
}
