/*
 * Turns a screen name plus navigation data into the Fragment to show, or into null when a
 * registered listener consumes the action instead. Control passes in a fixed order: the action
 * goes to the listeners first, then an empty content URL short-circuits to an error text fragment,
 * and only then is a ScreenNavigation built and matched against the route strings. Most branches
 * create the fragment by reflection and attach the same three-entry argument Bundle. A few
 * branches use the fragment's own factory or bare constructor instead, and unknown names fall
 * through to a placeholder text fragment.
 */
package com.meltanix.mobile

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.dravetec.ccpa.CcpaFragment
import com.dravetec.core.base_domain.model.Extras
import com.dravetec.core.routing.Router
import com.dravetec.core.routing.model.ScreenNavigation
import com.dravetec.fragments.TextFragment
import com.dravetec.microapp.auth.mvpd_mobile.fragments.MvpdProviderFragment
import com.dravetec.microapp.category.CategoryFragment
import com.dravetec.microapp.collection.CollectionFragment
import com.dravetec.microapp.continuewatching.ContinueWatchingFragment
import com.dravetec.microapp.details.DetailsFragment
import com.dravetec.microapp.env_switcher.lib.EnvSwitcherFragment
import com.dravetec.microapp.genre.GenreFragment
import com.dravetec.microapp.livetv.LiveTvFragment
import com.dravetec.microapp.navigation.NavigationFragment
import com.dravetec.microapp.settings.SettingsFragment
import com.dravetec.microapp.splash.SplashFragment
import com.dravetec.microapp.table_list.TableListFragment
import com.dravetec.microapp.textaction.TextActionFragment
import com.dravetec.microapp.video_player.player.VideoPlayerComponent
import com.dravetec.microapp.webview.WebViewFragment
import com.meltanix.amcfullepisodes.R

class FragmentRouter : Router() {

    /**
     * Route strings that resolveFragment compares against screenName; adding a screen needs both
     * an object here and a matching branch in the when below.
     */
    abstract class Screen(val route: String) {
        object SplashScreen : Screen("splash")
        object NavigationScreen : Screen("navigation")
        object SettingsScreen : Screen("settings")
        object GenreScreen : Screen("genre")
        object CategoryScreen : Screen("category")
        object CollectionScreen : Screen("collection")
        object DetailsScreen : Screen("details")
        object VideoPlayerScreen : Screen("video-player")
        object AuthScreen : Screen("auth")
        object BrowserScreen : Screen("browser")
        object LiveTvScreen : Screen("live_tv")
        object ContinueWatchingScreen : Screen("continue_watching")
        object TextActionScreen : Screen("text-action")
        object TableListScreen : Screen("table-list")
        object CcpaScreen : Screen("ccpa")
        object EnvSwitcherScreen : Screen("env_switcher")
    }

    /**
     * The when has one branch per route, which is what pushes the method past the complexity
     * limit.
     */
    @Suppress("CyclomaticComplexMethod")
    override fun resolveFragment(
        screenName: String,
        contentUrl: String?,
        action: String?,
        extras: Extras?,
        isModal: Boolean?,
        endpoint: String?,
        contentId: String?,
    ): Fragment? {
        // A listener that consumes the action means no fragment is shown
        action?.let {
            // Listeners are asked in iteration order, and the first one returning true ends the
            // call with null, so later listeners never see that action.
            listeners.forEach { listener ->
                val handled = listener.handleAction(action, contentUrl)
                if (handled) {
                    return null
                }
            }
        }
        // Null and "" are both rejected here, after the listeners, so an action with no URL can
        // still be consumed above before this error screen is produced.
        if (contentUrl.isNullOrEmpty()) {
            return TextFragment.newInstance("Error content url null")
        }
        // Built once and shared by every branch. isModal reaches fragments only through modal
        // here.
        val navigation = ScreenNavigation(
            contentId = contentId,
            contentUrl = contentUrl,
            screenName = endpoint,
            modal = isModal,
        )
        // Exact, case-sensitive string match on the route, so "video-player" matches but
        // "video_player" does not, while "live_tv" uses an underscore; any other spelling reaches
        // the else branch.
        return when (screenName) {
            Screen.NavigationScreen.route -> {
                // Class.newInstance needs a public no-argument constructor and lets any
                // constructor exception propagate. The same three key literals are repeated in
                // every reflective branch, so renaming one means changing each copy.
                NavigationFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        // Storing null still adds the "content_extras" key to the Bundle, just
                        // with a null value.
                        putParcelable("content_extras", null)
                        // Written as false for every fragment built this way, whatever isModal
                        // was; the caller's value travels only inside navigation.
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.SplashScreen.route -> {
                // Only this branch passes the app's own drawable resources, and it ignores
                // navigation entirely.
                SplashFragment.newInstance(
                    SplashFragment.Params(
                        R.drawable.app_logo,
                        R.drawable.splash_screen_background,
                        2,
                    )
                )
            }
            Screen.CollectionScreen.route -> {
                CollectionFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.VideoPlayerScreen.route -> {
                // The factory creates the arguments Bundle; because of the safe call, the flag
                // below is silently dropped if the factory left arguments null.
                VideoPlayerComponent.newInstance(navigation = navigation).apply {
                    // Only the exact action string "disable_resume_restart" sets the flag; any
                    // other action leaves the arguments as the factory built them.
                    if (action == "disable_resume_restart") {
                        arguments?.putBoolean("disable_resume_restart_arg", true)
                    }
                }
            }
            Screen.SettingsScreen.route -> {
                SettingsFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.GenreScreen.route -> {
                GenreFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.CategoryScreen.route -> {
                CategoryFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.DetailsScreen.route -> {
                DetailsFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.BrowserScreen.route -> {
                // The web view gets the raw content URL only, not the navigation object.
                WebViewFragment.newInstance(contentUrl = contentUrl)
            }
            Screen.AuthScreen.route -> {
                MvpdProviderFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }.apply {
                    // An action can reach this point only if no listener returned true for it
                    // earlier.
                    if (action == "show_back_button") {
                        arguments?.putBoolean("show_back_button", true)
                    }
                }
            }
            Screen.LiveTvScreen.route -> {
                LiveTvFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.ContinueWatchingScreen.route -> {
                ContinueWatchingFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.TextActionScreen.route -> {
                TextActionFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.TableListScreen.route -> {
                TableListFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.CcpaScreen.route -> {
                CcpaFragment::class.java.newInstance().apply {
                    arguments = Bundle().apply {
                        putSerializable("screen_navigation_key", navigation)
                        putParcelable("content_extras", null)
                        putBoolean("is_modal", false)
                    }
                }
            }
            Screen.EnvSwitcherScreen.route -> {
                // Built with its plain constructor and no arguments, so none of the navigation
                // data reaches it.
                EnvSwitcherFragment()
            }
            else -> {
                // Every unmatched screen name, including an empty string, ends here rather than
                // returning null.
                TextFragment.newInstance("Screen $screenName is not implemented yet")
            }
        }
    }
}
