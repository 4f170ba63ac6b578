package com.dravetec.core.base_domain.usecase;

import io.reactivex.rxjava3.core.b;

public abstract class CompletableUseCase<Params> extends UseCaseBase<b, Params> {
    /**
     * Only forwards to createCompletable, so subclasses put all their work there.
     */
    public b execute(final Params params) {
        return createCompletable(params);
    }

    public abstract b createCompletable(final Params params);
}
