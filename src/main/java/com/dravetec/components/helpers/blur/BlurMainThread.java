/*
 * Blur effect type that holds a Handler bound to the main looper and supplies its Koin instance
 * through the shared component's default implementation.
 */
package com.dravetec.components.helpers.blur;

import android.os.Handler;
import android.os.Looper;

import com.dravetec.di.AppKoinComponent;

public final class BlurMainThread implements BlurEffect, AppKoinComponent {
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public org.koin.core.Koin getKoin() {
        return AppKoinComponent.DefaultImpls.getKoin(this);
    }
}
