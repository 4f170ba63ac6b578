/*
 * Names list bounding modes with their string values; DEFAULT shares INFINITE's value.
 */
package com.dravetec.components.list.model

enum class ListBoundMode(val value: String) {

    INFINITE("infinite"),
    BOUNDED("bounded"),
    DEFAULT("infinite");

    companion object
}
