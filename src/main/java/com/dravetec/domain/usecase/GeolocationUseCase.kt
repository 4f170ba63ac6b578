/*
 * Supplies a GeoLocation as an RxJava Single by forwarding to the geolocation repository.
 */
package com.dravetec.domain.usecase

import com.dravetec.core.base_domain.usecase.SingleUseCase
import com.dravetec.domain.geolocation.GeoLocation
import com.dravetec.domain.repository.GeolocationRepository
import io.reactivex.rxjava3.core.Single

public class GeolocationUseCase(
    private val geolocationRepository: GeolocationRepository
) : SingleUseCase<GeoLocation, GeolocationUseCase.GeolocationParams>() {
    /**
     * Params carry nothing, and each call asks the repository for a fresh Single.
     */
    override fun createSingle(params: GeolocationParams): Single<GeoLocation> {
        return geolocationRepository.getGeolocation()
    }

    public class GeolocationParams
}
