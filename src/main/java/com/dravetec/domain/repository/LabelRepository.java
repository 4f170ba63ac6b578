package com.dravetec.domain.repository;

import io.reactivex.rxjava3.core.Single;

import java.util.Map;

public interface LabelRepository {
    /**
     * Labels map numeric ids to text read from the content at url, with one emission per call.
     */
    Single<Map<Long, String>> getLabels(String url);
}
