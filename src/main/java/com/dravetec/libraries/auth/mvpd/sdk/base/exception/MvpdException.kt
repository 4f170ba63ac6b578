/*
 * Exception carrying a code, title and description; its message is "title : description".
 */
package com.dravetec.libraries.auth.mvpd.sdk.base.exception

public class MvpdException(
    public val code: String,
    public val title: String,
    public val description: String,
) : Exception("$title : $description") {
    public companion object
}
