/*
 * Serves as the common base type for every event passed to RxBus.post.
 */
package com.dravetec.core.utils.rx.bus;

public class BusEvent {
}
