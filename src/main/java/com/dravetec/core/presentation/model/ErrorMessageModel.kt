/*
 * Holds an error's title, message, optional extras, cause and support-link flag, each defaulted so
 * callers can pass only some.
 */
package com.dravetec.core.presentation.model

data class ErrorMessageModel(
    val title: String = "",
    val message: String = "",
    val subMessage: String? = null,
    val buttonCaption: String? = null,
    val throwable: Throwable? = null,
    val isShowSupportLink: Boolean = false,
    val clickableSpanPattern: String? = null
)
