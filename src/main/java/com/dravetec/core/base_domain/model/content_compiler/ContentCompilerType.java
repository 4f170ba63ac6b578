/*
 * Enumerates the two content compiler variants, one of them the default.
 */
package com.dravetec.core.base_domain.model.content_compiler;

public enum ContentCompilerType {
    SW_600,
    DEFAULT
}
