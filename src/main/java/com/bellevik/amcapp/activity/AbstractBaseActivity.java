/*
 * Base activity that loads Nielsen static metadata on every resume, for the section a subclass
 * names, but only when the subclass reports itself as tracked.
 */
package com.bellevik.amcapp.activity;

import android.app.Activity;

import com.bellevik.amcapp.managers.analytics.NielsenManager;

public abstract class AbstractBaseActivity extends Activity {

    abstract String getNielsenSection();

    abstract boolean isNielsenTracked();

    @Override
    protected void onResume() {
        super.onResume();

        if(isNielsenTracked()) {
            NielsenManager.getInstance().loadStaticMetaData(getNielsenSection());
        }
    }
}
