package com.dravetec.domain.repository;

import com.dravetec.core.styling.model.entity.Styles;

import io.reactivex.rxjava3.core.Single;

public interface StylingRepository {
    /**
     * Styles are selected by both platform and flavor, with one emission per call.
     */
    Single<Styles> getStyling(String platform, String flavor);
}
