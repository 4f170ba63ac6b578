/*
 * Holds the named Koin qualifiers that tell apart bindings of the same type, such as the coroutine
 * contexts and the application scope. Each one is built once as a static constant, and the
 * instance getters return those same objects.
 */
package com.dravetec.core.di;

public final class Qualifiers {

    public static final Qualifiers INSTANCE = new Qualifiers();

    public static final org.koin.core.qualifier.StringQualifier ioCoroutineContext = org.koin.core.qualifier.QualifierKt.named("IO_COROUTINE_CONTEXT");


    public static final org.koin.core.qualifier.StringQualifier mainCoroutineContext = org.koin.core.qualifier.QualifierKt.named("MAIN_COROUTINE_CONTEXT");


    public static final org.koin.core.qualifier.StringQualifier applicationCoroutineScope = org.koin.core.qualifier.QualifierKt.named("APPLICATION_COROUTINE_SCOPE");


    public final org.koin.core.qualifier.StringQualifier getApplicationCoroutineScope() {
        return applicationCoroutineScope;
    }

    /**
     * These two have no instance getter. Koin matches bindings on the string passed to named, not
     * on the field name, so the second is found by its GET_-prefixed text.
     */
    public static final org.koin.core.qualifier.StringQualifier didUserConsentToLwaUseCase = org.koin.core.qualifier.QualifierKt.named("DID_USER_CONSENT_TO_LWA_USE_CASE");
    public static final org.koin.core.qualifier.StringQualifier amazonUserDataUseCase = org.koin.core.qualifier.QualifierKt.named("GET_AMAZON_USER_DATA_USE_CASE");

    public final org.koin.core.qualifier.StringQualifier getIoCoroutineContext() {
        return ioCoroutineContext;
    }

    public final org.koin.core.qualifier.StringQualifier getMainCoroutineContext() {
        return mainCoroutineContext;
    }
}
