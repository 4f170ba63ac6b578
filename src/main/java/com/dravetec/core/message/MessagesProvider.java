/*
 * Loads message data from two URLs and exposes it as AmcnResources.
 */
package com.dravetec.core.message;

import io.reactivex.rxjava3.core.Completable;

public interface MessagesProvider {
    Completable loadMessages(final String urlTitles, final String urlTrackingMapping);
    AmcnResources getLanguageMessages();
}
