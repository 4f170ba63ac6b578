package com.dravetec.core.routing

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.utils.AppLogger
import java.util.LinkedList

/**
 * Manages fragments on application level.
 * Also provides convenient methods and helpers for the [Fragment] manipulation.
 *
 * It has two modes: app level and local level.
 *
 * For a case when local mode is needed, this mode will be supported,
 * but will not have reference to the root container, so pass Fragment manager and container id in all methods
 * of this class from the caller site.
 *
 * In case when method which needs reference to root container has been called
 * before [initFullScreenContainer], an [IllegalStateException] is thrown.
 */
abstract class FragmentRouter {
    private var fragmentManager: FragmentManager? = null
    private var containerId: Int = 0
    /**
     * sendAction notifies in insertion order; adding the same listener twice notifies it twice.
     */
    val listeners: LinkedList<RouterListener> = LinkedList()

    fun addFragment(
        fragment: Fragment,
        addToBackStack: Boolean,
        fragmentManager: FragmentManager,
        containerId: Int,
        tag: String
    ) {
        val ft = fragmentManager.beginTransaction()
        ft.add(containerId, fragment, tag)
        val logTag = FragmentTransaction::class.java.simpleName
        AppLogger.debug(logTag, "::push fragment into: $containerId")

        if (addToBackStack) {
            ft.addToBackStack("getCanonicalName")
        }

        ft.commit()
    }

    /**
     * Used to Return Fragment based on [screenName]
     *
     * @param screenName screen name
     *
     * @return corresponding fragment, or null
     * */
    open fun createFragment(screenName: String, contentUrl: String?): Fragment? = null

    /**
     * Resolves the fragment for [screenName]: when contentId and extras are null it calls [createFragment],
     * otherwise it returns null.
     * */
    open fun resolveFragment(
        screenName: String,
        contentUrl: String?,
        contentId: String?,
        extras: Extras?,
        isModal: Boolean?,
        screenDesignType: String?,
        microAppType: String?
    ): Fragment? {
        // Returning null makes open() do nothing at all, including no change_screen_name action.
        if (contentId != null || extras != null) {
            return null
        }

        return createFragment(
            screenName,
            contentUrl
        )
    }

    /**
     * Must run before any full-screen call, which otherwise throws IllegalStateException; calling
     * again rebinds to the new manager and container.
     */
    fun initFullScreenContainer(fm: FragmentManager, containerId: Int) {
        this.fragmentManager = fm
        this.containerId = containerId
    }

    fun isFullScreenStackEmpty(): Boolean {
        return isBackStackEmpty(fragmentManager ?: throw IllegalStateException("call initFullScreenContainer first"))
    }

    /**
     * Override to return true for screens that must stay in the caller's manager and container
     * even when opened full-screen.
     */
    open fun isExcludedFromFullScreen(screenName: String): Boolean {
        return false
    }

    fun isBackStackEmpty(fm: FragmentManager): Boolean {
        return fm.backStackEntryCount == 0
    }

    fun open(
        screenName: String,
        contentUrl: String?,
        navigationAction: NavigationAction = NavigationAction.Push,
        fragmentManager: FragmentManager?,
        containerId: Int?,
        isFullScreen: Boolean = false,
        addToBackStack: Boolean = true,
        contentId: String? = null,
        extras: Extras? = null,
        isModal: Boolean? = false,
        screenDesignType: String?,
        microAppType: String?
    ) {
        val logTag = FragmentRouter::class.java.simpleName
        AppLogger.debug(logTag, "router: ${hashCode()} ::open screen: $screenName with content url: $contentUrl")

        // A null fragment ends open() quietly: no transaction and no listener notification.
        val newFragment = resolveFragment(
            screenName,
            contentUrl,
            contentId,
            extras,
            isModal,
            screenDesignType,
            microAppType
        ) ?: return

        val manager: FragmentManager
        val _containerId: Int

        // Excluded screens fall back to the caller's manager and container even when full-screen
        // is requested.
        if (isFullScreen && !isExcludedFromFullScreen(screenName)) {
            manager = this.fragmentManager ?: throw IllegalStateException("call initFullScreenContainer first")
            _containerId = this.containerId
        }
        else {
            if (fragmentManager == null) {
                AppLogger.error(FragmentRouter::class.java.simpleName, "can't open fragment - fragmentManager is null")
                return
            }
            else {
                // A null containerId maps to -1, so the single check below rejects both.
                _containerId = containerId ?: -1
                manager = fragmentManager
            }
        }

        if (_containerId == -1) {
            AppLogger.error(FragmentRouter::class.java.simpleName, "can't open fragment - invalid container id: $_containerId")
            return
        }

        // When the state is saved, the screen is dropped with a logged error instead of a thrown
        // exception.
        if (manager.isStateSaved) {
            AppLogger.errorWithThrowable(
                FragmentRouter::class.java.simpleName,
                "can't open fragment - fragment manager is in saved state",
                IllegalStateException("can't open fragment - fragment manager is in saved state")
            )
            return
        }

        when {
            // Dialog fragments skip navigationAction and addToBackStack entirely.
            newFragment is DialogFragment -> newFragment.show(
                manager,
                screenName
            )

            navigationAction == NavigationAction.Push -> addFragment(
                newFragment,
                addToBackStack,
                manager,
                _containerId,
                screenName
            )

            navigationAction == NavigationAction.Replace || navigationAction == NavigationAction.FullScreen -> replaceFragment(
                newFragment,
                addToBackStack,
                manager,
                _containerId,
                screenName
            )

            // ClearAndReplace takes no addToBackStack, so the caller's value is ignored.
            navigationAction == NavigationAction.ClearAndReplace -> clearAndReplaceFragment(
                newFragment,
                manager,
                _containerId,
                screenName
            )

       }
       // Reached after every dispatch above; listeners get a null screenName and this route's
       // extras.
       sendAction(null,"change_screen_name",extras)
    }

    /**
     * The stored manager and container go in as the caller's values, so excluded screens still
     * land in the full-screen container; isModal stays false.
     */
    fun openFullScreen(
        screenName: String,
        contentUrl: String?,
        navigationAction: NavigationAction = NavigationAction.Push,
        addToBackStack: Boolean = true,
        contentId: String? = null,
        microAppType: String? = null,
        screenDesignType: String? = null,
        extras: Extras? = null
    ) = open(
        screenName,
        contentUrl,
        navigationAction,
        fragmentManager ?: throw IllegalStateException("call initFullScreenContainer first"),
        containerId,
        isFullScreen = true,
        addToBackStack = addToBackStack,
        contentId = contentId,
        extras = extras,
        screenDesignType = screenDesignType,
        microAppType = microAppType
    )

    /**
     * The splash router's form: the deep link names the screen and the uri is its content url; the
     * arguments stay with the caller, as the router builds each screen's own.
     */
    fun openFullScreen(
        deepLinkAsString: String,
        uri: String?,
        navigationAction: NavigationAction,
        arguments: android.os.Bundle?,
        extras: Extras?
    ) = openFullScreen(deepLinkAsString, uri, navigationAction, extras = extras)

    fun popFragment(fragmentManager: FragmentManager, containerId: Int) {
        val logTag = FragmentRouter::class.java.simpleName
        AppLogger.debug(logTag, "::pop fragment from: $containerId")
        // containerId serves only the log line here.
        fragmentManager.popBackStack()
    }

    fun popFullScreen() {
        popScreen(fragmentManager ?: throw IllegalStateException("call initFullScreenContainer first"), containerId)
    }

    /**
     * Guards mirror open(): a null manager, a null or -1 container, or a saved state each log
     * and return without popping.
     */
    fun popScreen(fragmentManager: FragmentManager?, containerId: Int?) {
        if (fragmentManager == null) {
            AppLogger.error(FragmentRouter::class.java.simpleName, "can't pop screen- fragmentManager is null")
            return
        }
        if (containerId == null || containerId == -1) {
            AppLogger.error(FragmentRouter::class.java.simpleName, "can't pop screen - invalid container id: $containerId")
            return
        }
        if (fragmentManager.isStateSaved) {
            AppLogger.errorWithThrowable(
                FragmentRouter::class.java.simpleName,
                "can't pop screen - fragment manager is in saved state",
                IllegalStateException("can't pop screen - fragment manager is in saved state")
            )
            return
        }
        popFragment(fragmentManager, containerId)
    }

    fun addListener(listener: RouterListener) {
        listeners.add(listener)
    }

    fun removeListener(listener: RouterListener) {
        listeners.remove(listener)
    }

    fun replaceFragment(fragment: Fragment, addToBackStack: Boolean, fragmentManager: FragmentManager, containerId: Int, tag: String) {
        val ft = fragmentManager.beginTransaction()
        ft.replace(containerId, fragment, tag)
        val logTag = FragmentTransaction::class.java.simpleName
        AppLogger.debug(logTag, "::replace fragment into: $containerId")

        if (addToBackStack) {
            ft.addToBackStack("getCanonicalName")
        }

        ft.commit()
    }

    fun clearAndReplaceFragment(fragment: Fragment, fragmentManager: FragmentManager, containerId: Int, tag: String) {
        // Unlike add and replace, this transaction never records a back-stack name.
        fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val ft = fragmentManager.beginTransaction()
        ft.replace(containerId, fragment, tag)
        ft.commit()

    }

    fun sendAction(screenName: String?, action: String, extras: Extras? = null) {
        // Listeners must not add or remove listeners inside handleAction, or the LinkedList
        // iterator throws ConcurrentModificationException; each Boolean result is ignored.
        for (listener in listeners) {
            listener.handleAction(action, screenName, extras)
        }
    }

    interface RouterListener {
        /**
         * sendAction passes its screenName as actionType.
         */
        fun handleAction(action: String, actionType: String?, bundle: Extras? = null): Boolean
    }

    companion object {
    }
}

/** The name the current app's router (com.meltanix.mobile.FragmentRouter) extends: this same router. */
typealias Router = FragmentRouter
