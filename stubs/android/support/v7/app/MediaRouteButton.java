// Stand-in for the support library's MediaRouteButton (com.android.support:mediarouter-v7), which no registry serves: a plain button that the cast stand-in shows or hides.
package android.support.v7.app;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class MediaRouteButton extends ImageButton {
    public MediaRouteButton(Context context) {
        super(context);
    }

    public MediaRouteButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
