/*
 * Holds one Koin named qualifier for the IO coroutine context, reachable statically or through the
 * getter on INSTANCE.
 */
package com.dravetec.data.di;

public final class CoroutineQualifiers {
    public static final CoroutineQualifiers INSTANCE = new CoroutineQualifiers();
    public static final org.koin.core.qualifier.Qualifier ioCoroutineQualifier = org.koin.core.qualifier.QualifierKt.named("IO_COROUTINE_CONTEXT");

    public final org.koin.core.qualifier.Qualifier getIoCoroutineQualifier() {
        return ioCoroutineQualifier;
    }
}
