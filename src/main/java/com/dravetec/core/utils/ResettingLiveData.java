package com.dravetec.core.utils;

import androidx.lifecycle.MutableLiveData;

public final class ResettingLiveData<T> extends MutableLiveData<T> {
    public final void clearValue() {
        setValue(null);
    }

    /**
     * After the parent's onInactive() runs, the stored value is reset to null.
     */
    @Override
    protected void onInactive() {
        super.onInactive();
        clearValue();
    }
}
