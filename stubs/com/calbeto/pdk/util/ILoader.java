// Stand-in for the player SDK class ILoader (outside code, not served).
package com.calbeto.pdk.util;

public interface ILoader<T> {
    void load(String url, ILoaderCallback<T> callback);
}
