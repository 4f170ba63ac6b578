package com.dravetec.core.message;

import io.reactivex.rxjava3.core.b;

public interface MessagesProvider {
    b loadMessages(final String currentLanguage, final String locale);
    AmcnResources getLanguageMessages();
}
