package com.dravetec.core.base_domain.usecase;

import io.reactivex.rxjava3.core.a0;

public abstract class SingleUseCase<Data, Params> extends UseCaseBase<a0<Data>, Params> {
    /**
     * Only forwards to createSingle, so subclasses put all their work there.
     */
    public a0<Data> execute(Params params) {
        return createSingle(params);
    }

    public abstract a0<Data> createSingle(Params params);
}
