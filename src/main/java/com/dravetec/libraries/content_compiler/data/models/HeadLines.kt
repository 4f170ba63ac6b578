/*
 * Holds two headline slots, a description and a badge, all optional.
 */
package com.dravetec.libraries.content_compiler.data.models

data class HeadLines(
    val slot1: HeadLineText?,
    val slot2: HeadLineText?,
    val description: HeadLineText?,
    val badge: Badge?
)
