/*
 * Holds a genre screen's title text and tab bar alongside analytics metadata, exposing the first
 * two only through getter methods while the metadata stays a public override. Equality, hashing
 * and the string form all cover the same three fields, so two models with equal parts compare
 * equal.
 */
package com.dravetec.microapp.genre.model

import com.dravetec.components.tabBar.model.TabBarModel
import com.dravetec.components.text.model.TextModel
import com.dravetec.core.analytics.model.AnalyticsMetadataModel
import com.dravetec.core.analytics.model.BaseAnalyticsModel

class GenreModel(
    private val title: TextModel,
    private val genresTabs: TabBarModel,
    override val metadata: AnalyticsMetadataModel,
) : BaseAnalyticsModel() {

    fun getGenresTabs(): TabBarModel = genresTabs

    fun getTitle(): TextModel = title

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenreModel) return false
        if (title != other.title) return false
        if (genresTabs != other.genresTabs) return false
        if (metadata != other.metadata) return false
        return true
    }

    /**
     * Mixes the same three fields that equals compares, using multiplier 31, so models that are
     * equal always produce the same hash.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + genresTabs.hashCode()
        result = 31 * result + metadata.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenreModel(title=$title, genresTabs=$genresTabs, metadata=$metadata)"
    }
}
