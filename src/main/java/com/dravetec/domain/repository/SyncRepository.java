/*
 * Runs a sync as a Completable that either completes or fails, yielding no value.
 */
package com.dravetec.domain.repository;

import io.reactivex.rxjava3.core.Completable;

public interface SyncRepository {
    Completable sync();
}
