// Stand-in for the player SDK class ILoaderCallback (outside code, not served).
package com.calbeto.pdk.util;

public interface ILoaderCallback<T> {
    void onSuccess(T result);

    void onFailure(Error error);
}
