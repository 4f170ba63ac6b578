package com.dravetec.libraries.configs.data.repository.inappmessages

import com.dravetec.libraries.configs.data.source.inappmessages.InAppMessagesDataSource

/** Reads the in-app messages from the one data source that ConfigsDi hands it. */
class InAppMessagesRepositoryImpl(
    private val dataSource: InAppMessagesDataSource,
) : InAppMessagesRepository
