/*
 * An empty interface: implementers take on no required methods.
 */
package com.dravetec.data.remote;

public interface RemoteConfigSource {
}
