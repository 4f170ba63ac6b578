// Stand-in for part of Google Play services base (com.google.android.gms.common), whose served build takes androidx activities, not the support library ones that this app uses; a result that is already there and goes to the callback as soon as one is set.
package com.google.android.gms.common.api;

public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public void setResultCallback(ResultCallback<? super R> callback) {
        callback.onResult(result);
    }
}
