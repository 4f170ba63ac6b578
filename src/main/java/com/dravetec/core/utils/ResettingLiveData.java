package com.dravetec.core.utils;

import androidx.lifecycle.h0;

public final class ResettingLiveData<T> extends h0<T> {
    public final void clearValue() {
        o(null);
    }

    /**
     * After the parent's l() runs, the stored value is reset to null.
     */
    @Override
    public void l() {
        super.l();
        clearValue();
    }
}
