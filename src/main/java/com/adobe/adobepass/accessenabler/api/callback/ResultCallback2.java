/*
 * Generic callback that receives a result on success or on failure.
 */
package com.adobe.adobepass.accessenabler.api.callback;

public interface ResultCallback2<T> {
        void onSuccess(T result);
        void onFailure(T result);
    }
