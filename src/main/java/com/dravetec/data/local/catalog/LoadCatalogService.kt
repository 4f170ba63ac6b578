package com.dravetec.data.local.catalog

import android.content.Intent
import androidx.core.app.JobIntentService
import com.dravetec.data.di.DataKoinComponent
import com.dravetec.domain.usecase.ClearCatalogUseCase
import org.koin.core.component.inject

/**
 * Job service that runs the catalog use case for each handled work item.
 * */
class LoadCatalogService : JobIntentService(), DataKoinComponent {

    companion object

    private val useCase: ClearCatalogUseCase by inject()

    /**
     * The intent's contents are ignored. Every work item runs the same use case with default
     * Params.
     */
    override fun onHandleWork(intent: Intent) {
        useCase.execute(ClearCatalogUseCase.Params()).onErrorComplete().blockingAwait()
    }

}
