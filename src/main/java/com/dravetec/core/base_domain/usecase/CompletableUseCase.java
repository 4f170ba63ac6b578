/*
 * Base for use cases that finish without a result; execute simply passes its params on to
 * createCompletable.
 */
package com.dravetec.core.base_domain.usecase;

import io.reactivex.rxjava3.core.Completable;

public abstract class CompletableUseCase<Params> extends UseCaseBase<Completable, Params> {
    public Completable execute(final Params params) {
        return createCompletable(params);
    }

    public abstract Completable createCompletable(final Params params);
}
