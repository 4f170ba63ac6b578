package com.dravetec.core.base_domain.usecase

/**
 * Generic abstract UseCase definition.
 *
 * @param Data   Data to manipulate (e.g. Apps, Movies)
 * @param Params Params being used to create actual data
 */
abstract class AbstractUseCase<Data, Params> {

    abstract suspend fun execute(params: Params?): Result<Data>
}
