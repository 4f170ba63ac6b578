/*
 * An empty interface, so implementers must provide nothing.
 */
package com.dravetec.data.remote.api;

public interface ApiSlotMarker {
}
