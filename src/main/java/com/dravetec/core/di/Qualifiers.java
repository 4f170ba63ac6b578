package com.dravetec.core.di;

public final class Qualifiers {

    public static final Qualifiers INSTANCE = new Qualifiers();

    /**
     * Koin matches definitions by these name strings, so changing a string breaks every lookup
     * that uses it.
     */
    public static final org.koin.core.qualifier.c ioCoroutineContext = org.koin.core.qualifier.b.d("IO_COROUTINE_CONTEXT");


    public static final org.koin.core.qualifier.c mainCoroutineContext = org.koin.core.qualifier.b.d("MAIN_COROUTINE_CONTEXT");


    public static final org.koin.core.qualifier.c applicationCoroutineScope = org.koin.core.qualifier.b.d("APPLICATION_COROUTINE_SCOPE");


    /**
     * Instance getters return the same static qualifiers for callers that go through INSTANCE.
     */
    public final org.koin.core.qualifier.c getApplicationCoroutineScope() {
        return applicationCoroutineScope;
    }

    public static final org.koin.core.qualifier.c didUserConsentToLwaUseCase = org.koin.core.qualifier.b.d("DID_USER_CONSENT_TO_LWA_USE_CASE");
    /**
     * Lookups match the string, not the field name, and the two differ here.
     */
    public static final org.koin.core.qualifier.c amazonUserDataUseCase = org.koin.core.qualifier.b.d("GET_AMAZON_USER_DATA_USE_CASE");

    public final org.koin.core.qualifier.c getIoCoroutineContext() {
        return ioCoroutineContext;
    }

    public final org.koin.core.qualifier.c getMainCoroutineContext() {
        return mainCoroutineContext;
    }
}
