/*
 * Base for use cases that emit one value; execute passes its params straight to the subclass's
 * createSingle.
 */
package com.dravetec.core.base_domain.usecase;

import io.reactivex.rxjava3.core.Single;

public abstract class SingleUseCase<Data, Params> extends UseCaseBase<Single<Data>, Params> {
    public Single<Data> execute(Params params) {
        return createSingle(params);
    }

    public abstract Single<Data> createSingle(Params params);
}
