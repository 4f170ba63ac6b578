/*
 * An empty interface, so implementing it requires no methods.
 */
package com.dravetec.data.local.message.cache;

public interface MessageCache {
}
