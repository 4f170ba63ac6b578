/*
 * Holds one Koin named qualifier, reachable as a static field or through the getter on the
 * INSTANCE singleton.
 */
package com.dravetec.data.di;

public final class ApplicationScopeQualifiers {
    public static final ApplicationScopeQualifiers INSTANCE = new ApplicationScopeQualifiers();
    public static final org.koin.core.qualifier.Qualifier applicationScopeQualifier = org.koin.core.qualifier.QualifierKt.named("ScopeQualifiers.APPLICATION");

    public final org.koin.core.qualifier.Qualifier getApplicationScopeQualifier() {
        return applicationScopeQualifier;
    }
}
