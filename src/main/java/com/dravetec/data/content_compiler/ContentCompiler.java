/*
 * Declares an empty interface that has no methods for implementers to provide.
 */
package com.dravetec.data.content_compiler;

public interface ContentCompiler {

}
