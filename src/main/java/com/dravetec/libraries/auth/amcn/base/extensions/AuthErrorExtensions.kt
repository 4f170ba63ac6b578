/*
 * Adds Result companion helpers that build a failed Result whose message names the runtime class
 * of the rejected session or create-account params object.
 */
package com.dravetec.libraries.auth.amcn.base.extensions

import com.dravetec.core.auth.model2.AuthBase
import com.dravetec.core.auth.model2.M15AuthSession
import com.dravetec.libraries.auth.core.base.util.failure

fun <T> Result.Companion.invalidUserType(user: M15AuthSession): Result<T> {
  return Result.failure("Invalid user type : ${user::class.java.name}")
}

fun <T> Result.Companion.invalidCreateAccountParams(params: AuthBase): Result<T> {
  return Result.failure("Invalid create account params : ${params::class.java.name}")
}
