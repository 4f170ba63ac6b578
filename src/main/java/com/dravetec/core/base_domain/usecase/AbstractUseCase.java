package com.dravetec.core.base_domain.usecase;

/**
 * Generic abstract UseCase definition.
 *
 * @param <Data>   Data to manipulate (e.g. Apps, Movies)
 * @param <Params> Params being used to create actual data
 */
public abstract class AbstractUseCase<Data, Params> {

}
