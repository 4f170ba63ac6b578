package com.dravetec.domain.repository;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

public interface LabelRepository {
    /**
     * Labels map numeric ids to text for one locale, with one emission per call.
     */
    Single<Map<Long, String>> getLabels(String locale);
}
