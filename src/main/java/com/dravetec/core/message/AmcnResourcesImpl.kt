/*
 * Answers message lookups by delegating to a provider given later through setMessagesProvider.
 * Until that call, or while the provider has no language messages, every lookup returns null and
 * both getTitleM15 overloads return an empty string.
 */
package com.dravetec.core.message

class AmcnResourcesImpl : AmcnResources {

    private var messagesProvider: MessagesProvider? = null

    override fun getAccessibilityTitle(titleKey: String): String? {
        return messagesProvider?.languageMessages?.getAccessibilityTitle(titleKey)
    }

    override fun getErrorDescription(errorCode: Int): ErrorDescription? {
        return messagesProvider?.languageMessages?.getErrorDescription(errorCode)
    }

    override fun getTitle(id: String): String? {
        // A stored backslash followed by n becomes a real platform line break before the title is
        // returned.
        return messagesProvider?.languageMessages?.getTitle(id)?.replace("\\n", System.lineSeparator())
    }

    override fun getTitleM15(id: String) = getTitle(id).orEmpty()

    override fun getTitleM15(id: String, vararg args: Any): String {
        return getTitle(id)?.let { message ->
            String.format(message, *args)
        }.orEmpty()
    }

    override fun getTrackName(key: String): String? {
        return messagesProvider?.languageMessages?.getTrackName(key)
    }

    fun setMessagesProvider(provider: MessagesProvider) {
        this.messagesProvider = provider
    }
}
