package com.dravetec.domain.repository;

import com.dravetec.core.styling.model.entity.Styles;

import io.reactivex.rxjava3.core.Single;

public interface StylingRepository {
    /**
     * Styles come from the url, else from the asset fileName, with one emission per call.
     */
    Single<Styles> getStyling(String url, String fileName);
}
