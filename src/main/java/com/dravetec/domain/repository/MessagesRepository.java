package com.dravetec.domain.repository;

import com.dravetec.core.message.Messages;

import io.reactivex.rxjava3.core.Single;

public interface MessagesRepository {
    /**
     * Each call yields one Messages value or an error for those titles and tracking-mapping URLs.
     */
    Single<Messages> loadMessages(String urlTitles, String urlTrackingMapping);
}
