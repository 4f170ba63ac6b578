package com.dravetec.libraries.configs.data.repository.inappmessages

/** The in-app messages that InAppMessagesProvider reads. */
interface InAppMessagesRepository
