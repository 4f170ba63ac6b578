package com.dravetec.libraries.auth.core.data.source.local.storage.mappers.outcoming

import com.dravetec.core.auth.model2.AnonymousUser
import com.dravetec.core.auth.model2.M15AuthMarker
import com.dravetec.libraries.auth.core.data.source.local.storage.model.AuthStorageType
import com.dravetec.libraries.auth.core.data.source.local.storage.model.PopulatedUser
import com.dravetec.libraries.auth.core.data.source.local.storage.model.SavedUser
import com.dravetec.libraries.base.base.Converter

/**
 * valueOf throws IllegalArgumentException for a stored name that is not an AuthStorageType
 * constant. Every type except Empty casts to PopulatedUser, so such a record must be one or a
 * ClassCastException follows.
 */
internal class AuthStateMapper : Converter<SavedUser, M15AuthMarker> {
    // The stored user type is kept as the enum constant's name.
    override fun SavedUser.convertPrimary(): M15AuthMarker = when (AuthStorageType.valueOf(userType)) {
        AuthStorageType.Empty -> AnonymousUser
        AuthStorageType.Unauth -> UnauthSessionMapper().convert(this as PopulatedUser)
        AuthStorageType.AmcPlusNative -> AmcPlusNativeSessionMapper().convert(this as PopulatedUser)
        AuthStorageType.AmcPlusMvpd -> AuthSessionMapper().convert(this as PopulatedUser)
        AuthStorageType.TveMvpd -> TveMvpdSessionMapper().convert(this as PopulatedUser)
    }
}
