/*
 * Looks up one provider by its key, or lists every provider, each as a Single that emits once or
 * fails.
 */
package com.dravetec.domain.repository;

import com.dravetec.domain.model.mvpd.Mvpd;

import io.reactivex.rxjava3.core.Single;

import java.util.List;

public interface MvpdRepository {
    Single<Mvpd> getMvpd(String mvpdKey);

    Single<List<Mvpd>> getMvpds();
}
