/*
 * Implements TagRepository around a RemoteCacheSource passed through the constructor and adds no
 * members of its own.
 */
package com.dravetec.data.repository

import com.dravetec.data.remote.RemoteCacheSource
import com.dravetec.domain.repository.TagRepository

class ResetPasswordRepositoryImpl(
    private val resetPasswordDataSource: RemoteCacheSource
) : TagRepository {


}
