package com.dravetec.core.exceptions

/**
 * The server refused a sign-in because the account has no password yet (error subcode
 * "no_password").
 */
class MissingPasswordException : Exception("The account has no password")
