// Stand-in for the Nielsen app SDK (com.nielsen.app.sdk), which no registry serves: a measurement service, not rebuilt; the Application class that apps extend.
package com.nielsen.app.sdk;

import android.app.Application;

public class AppSdkApplication extends Application {
}
