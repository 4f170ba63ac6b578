/*
 * Hosts the provider list and the web sign-in it leads to. SignInProviderFragment reports a choice
 * through onFragmentInteraction, which starts SignInWebViewActivity for a result with the
 * provider's login URL. onActivityResult then passes a successful sign-in back to this screen's
 * own caller and closes. Any other event or result leaves this screen open.
 */
package com.bellevik.amcapp.activity;

import android.content.Intent;
import android.os.Bundle;

import com.bellevik.amcapp.R;
import com.bellevik.amcapp.fragment.SignInProviderFragment;
import com.bellevik.amcapp.utils.AMCConstants;
import com.bellevik.amcapp.utils.AMCViewEvents;

/**
 * The list of TV providers. Choosing one opens its sign-in page; a finished sign-in returns
 * RESULT_OK to the screen that asked for it.
 */
public class SignInProviderActivity extends BaseActivity implements SignInProviderFragment.OnFragmentInteractionListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signin_provider);
        initToolbar(true);
        // Only a first creation adds the fragment. After recreation the fragment manager restores
        // the old one, and adding it again would stack a second list in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, SignInProviderFragment.newInstance()).commit();
        }
    }

    @Override
    String getNielsenSection() {
        return getString(R.string.nielsen_static_section_provider_sign_in);
    }

    @Override
    boolean isNielsenTracked() {
        return true;
    }

    @Override
    public void onFragmentInteraction(AMCViewEvents events, String loginUrl) {
        if (events == AMCViewEvents.SI_PROVIDER_SELECTED) {
            Intent intent = new Intent(this, SignInWebViewActivity.class);
            intent.putExtra(AMCConstants.ARG_SI_WEB_VIEW_URI_KEY, loginUrl);
            startActivityForResult(intent, AMCConstants.SIGN_IN_REQUEST_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed sign-in keeps the list open, so another provider can be chosen.
        if (requestCode == AMCConstants.SIGN_IN_REQUEST_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
