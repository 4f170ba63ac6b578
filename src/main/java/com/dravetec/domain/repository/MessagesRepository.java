package com.dravetec.domain.repository;

import com.dravetec.core.message.Messages;

import io.reactivex.rxjava3.core.Single;

public interface MessagesRepository {
    /**
     * Each call yields one Messages value or an error for that language and path.
     */
    Single<Messages> loadMessages(String language, String path);
}
