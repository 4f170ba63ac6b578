package com.dravetec.core.base_domain.usecase;

/**
 * Generic abstract UseCase definition where the Params are the first type.
 *
 * @param <Params> Params being used to create actual data
 * @param <Data>   Data to manipulate (e.g. Apps, Movies)
 */
public abstract class ParamsFirstUseCase<Params, Data> {
}
