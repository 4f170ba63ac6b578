/*
 * Shows the about screen: once the layout and toolbar are set up, it reads the installed package's
 * versionName and formats it into the about_version string shown in aboutVersion.
 */
package com.bellevik.amcapp.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.bellevik.amcapp.R;

/**
 * The app's name and version.
 */
public class AboutActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initToolbar(true);
        String version = "";
        try {
            // Flag 0 asks for no extra package details, since only versionName is read.
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // the version line stays empty
        }
        ((TextView) findViewById(R.id.aboutVersion)).setText(getString(R.string.about_version, version));
    }

    @Override
    String getNielsenSection() {
        return null;
    }

    @Override
    boolean isNielsenTracked() {
        return false;
    }
}
