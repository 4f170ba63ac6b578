package com.dravetec.libraries.configs.data.source.inappmessages

/** The source of the in-app messages; InAppMessagesClient reaches it over HTTP. */
interface InAppMessagesDataSource
