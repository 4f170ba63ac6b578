/*
 * Generic asynchronous callback that receives either a result value or the failure.
 */
package com.brightcove.ssai.data.source;

public interface AdDataCallback<T> {

    void onSuccess(T t);

    void onError(Throwable throwable);

}
