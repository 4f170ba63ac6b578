/*
 * Immutable holder of a single logging switch, with value equality, so two configs with the same
 * flag compare equal.
 */
package com.dravetec.core.base_domain.model.config;

public final class DebugConfig {
    public final boolean loggingEnabled;

    public DebugConfig(boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
    }

    public boolean getLoggingEnabled() {
        return this.loggingEnabled;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (!(o instanceof DebugConfig)) return false;
        final DebugConfig other = (DebugConfig) o;
        if (this.getLoggingEnabled() != other.getLoggingEnabled()) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash is 1 when logging is enabled and 0 when it is disabled, which agrees with
        // equals because equals compares only this flag.
        return this.loggingEnabled ? 1 : 0;
    }

    @Override
    public String toString() {
        return "DebugConfig(loggingEnabled=" + this.getLoggingEnabled() + ")";
    }
}
