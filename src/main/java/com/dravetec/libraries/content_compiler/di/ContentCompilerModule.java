/*
 * Holds the single shared Koin application that ContentCompilerComponent implementations resolve
 * their dependencies from.
 */
package com.dravetec.libraries.content_compiler.di;

import com.dravetec.core.di.KoinApplicationHolder;

public final class ContentCompilerModule extends KoinApplicationHolder {
    public static final ContentCompilerModule INSTANCE = new ContentCompilerModule();
}
