// Stand-in for the Alexa Video Skill Kit client library (com.amazon.alexa), which no registry serves: turns the binder of the bound Alexa service into its interface.
package com.amazon.alexa.router.common;

import android.os.IBinder;

public interface BinderConverter<T> {
    T convertBinderToService(IBinder binder);
}
