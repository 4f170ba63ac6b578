/*
 * Koin definition that wraps a DownloadRepository passed in at construction; every invoke returns
 * that same held instance and ignores scope and parameters.
 */
package com.dravetec.microapp.video_player

import com.dravetec.core.downloads.DownloadRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The star projection lets callers receive the repository without knowing its type argument.
 */
internal class DownloadRepositoryDefinition(
    private val downloads: DownloadRepository<*>
) : (Scope, ParametersHolder) -> DownloadRepository<*> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): DownloadRepository<*> =
        downloads
}
