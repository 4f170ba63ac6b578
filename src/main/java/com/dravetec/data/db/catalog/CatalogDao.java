package com.dravetec.data.db.catalog;

import android.database.Cursor;

import com.dravetec.data.db.catalog.entities.Catalog;

import java.util.List;

/**
 * Catalog Dao to perform database operation.
 */
public interface CatalogDao {

    /**
     * insert all data into database table from repository with replace.
     *
     * @param catalogEntity - Catalog information from dao.
     */
    io.reactivex.rxjava3.core.Completable insertAll(List<Catalog> catalogEntity);

    /**
     * Delete all data from database
     */
    io.reactivex.rxjava3.core.Completable deleteAll();

    /**
     * Search by particular text string from database
     */
    Cursor searchByText(final String query);
}
