/*
 * Turns an auth marker, which may be null, into the SavedUser kept in local storage by dispatching
 * on its runtime type to one per-type mapper, each built fresh with this mapper's providerId.
 * Null, AnonymousUser and any marker type without its own branch become EmptyUser.
 */
package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.incoming

import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.core.auth.model2.AmcPlusMvpdUser
import com.dravetec.core.auth.model2.AmcPlusNativeUser
import com.dravetec.core.auth.model2.TveMvpdUser
import com.dravetec.core.auth.model2.UnAuthUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.EmptyUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

internal class AuthStateMapper(
    private val providerId: Int,
) : Converter<M15AuthMarker?, SavedUser> {

    /**
     * A new M15AuthMarker subtype lands in else and is stored as an EmptyUser until it gets its
     * own branch.
     */
    override fun M15AuthMarker?.convertPrimary(): SavedUser = let { input -> when (input) {
        // Empty users
        AnonymousUser,
        null,
        -> EmptyUser(providerId)

        // Filled users
        is UnAuthUser -> UnauthMapper(providerId).convert(input)
        is AmcPlusNativeUser -> PlusNativeMapper(providerId).convert(input)
        is AmcPlusMvpdUser -> PlusMvpdMapper(providerId).convert(input)
        is TveMvpdUser -> TveMvpdMapper(providerId).convert(input)
        else -> EmptyUser(providerId)
    } }
}
