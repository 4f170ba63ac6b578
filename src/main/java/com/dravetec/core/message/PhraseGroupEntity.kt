/*
 * Immutable record holding a phrase map for one language, network and platform.
 */
package com.dravetec.core.message

data class PhraseGroupEntity(
  val language: String,
  val name: String,
  val network: String,
  val nid: Long,
  val phrases: Map<String, String>,
  val type: String? = null,
  val platform: String,
)
