/*
 * Full-size ImageView that draws a centred play button over the player view and fires a
 * value-change event when tapped. On the first show the view adds itself to the injected parent
 * and installs its click listener; until then onDraw draws nothing of its own. The button comes
 * from a play_button drawable in the app package when one exists, or else from a white
 * triangle-in-a-ring bitmap drawn at the view's current size. Either one is cached in overlay
 * after the first draw. show and hide post their work to the view's queue, so the parent and
 * visibility changes run on the UI thread in the order posted.
 */
package com.calbeto.pdk.warming.view.impl.android;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbeto.event.HasValueChangeHandlers;
import com.calbeto.event.HasValueChangeHandlersTrait;
import com.calbeto.event.ValueChangeEvent;
import com.calbeto.pdk.warming.view.api.shared.HasOverlayButtonValueChangeHandler;
import com.calbeto.pdk.warming.view.api.shared.OverlayButtonValue;
import com.calbeto.pdk.warming.view.api.shared.PlayOverlayView;

import javax.inject.Inject;
import javax.inject.Named;

public class PlayOverlayViewAndroidImpl extends ImageView implements PlayOverlayView, HasOverlayButtonValueChangeHandler {

    private ViewGroup parentView;
    /**
     * This is set true only in addToParent and is never reset, so the view is added to its parent
     * once.
     */
    private Boolean isAddedToParent;
    private BitmapDrawable overlay;

    @Inject
    public PlayOverlayViewAndroidImpl(@Named("playerView") ViewGroup parentView) {
        super(parentView.getContext());
        this.parentView = parentView;
        this.isAddedToParent = false;
        setVisibility(ViewGroup.INVISIBLE);
    }

    @Override
    public void refresh() {
    }

    @Override
    public void show() {
        post( new Runnable() {
            public void run() {
                // The check runs inside the posted runnable, and such runnables run one after
                // another, so repeated show calls add the view only once.
                if (!isAddedToParent) addToParent();
                setVisibility(ViewGroup.VISIBLE);
            }
        });
    }

    @Override
    public void hide() {
        post(new Runnable() {
            public void run() {
                setVisibility(ViewGroup.INVISIBLE);
            }
        });
    }

    private void addToParent() {
        // The flag is set before addView so that the onDraw check sees the view as added from its
        // first draw in the parent.
        isAddedToParent = true;
        parentView.addView( this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT) );

        setOnClickListener( new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap sends a new ValueChangeEvent to the handlers registered through
                // getOverlayButtonValueChangeHandler.
                hasOverlayButtonValueChangeHandlersTrait.fireEvent(new ValueChangeEvent<OverlayButtonValue>(new OverlayButtonValue()) );
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if ( isAddedToParent ) {
            if (overlay == null) {
                Context context = parentView.getContext();
                // getIdentifier returns 0 when the package has no such drawable, which selects the
                // drawn fallback.
                int resourceId = context.getResources().getIdentifier("play_button", "drawable", context.getPackageName());
                if ( resourceId == 0 ) {
                    // The fallback is sized from the view at its first draw and then cached, so
                    // later size changes do not redraw it.
                    final Bitmap bm = getPlayOverlayBitmap();
                    overlay = new BitmapDrawable(context.getResources(), bm);
                }
                else {
                    overlay = (BitmapDrawable) context.getResources().getDrawable(resourceId);
                }
            }

            final int width = overlay.getIntrinsicWidth();
            final int height = overlay.getIntrinsicHeight();
            final int canvasWidth = getWidth();
            final int canvasHeight = getHeight();

            // Centres the overlay in the view, e.g. a 1080x608 view and a 200x200 overlay give
            // offsets 440 and 204.
            final int xOffset = (int) (((canvasWidth * .5) - (width * .5)) );
            final int yOffset = (int) (((canvasHeight * .5) - (height * .5)) );
            overlay.setBounds(xOffset,  yOffset, xOffset + width, yOffset + height);
            overlay.draw(canvas);
        }
    }

    private Bitmap getPlayOverlayBitmap() {
        final int width = getWidth();
        final int height = getHeight();
        final int smallestSide = (width > height) ? height : width;
        Bitmap bitmap = null;
        if ( smallestSide != 0 ) {
            // A smallest side under 400 is used as is; a larger one gives 200, e.g. 300 gives 300
            // and 608 gives 200.
            final int bitmapSize = ( smallestSide < 400) ? smallestSide : 200;
            bitmap = Bitmap.createBitmap(bitmapSize, bitmapSize, Bitmap.Config.ARGB_8888);
            Canvas subCanvas = new Canvas(bitmap);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setColor(Color.WHITE);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Path path = new Path();
            // The triangle's corners sit at fixed fractions of the size; at 200 they are (64,45),
            // (64,155) and (164,100).
            path.moveTo((float) (bitmapSize * .32), (float) (bitmapSize * .225));
            path.lineTo((float) (bitmapSize * .32), (float) (bitmapSize * .775));
            path.lineTo((float) (bitmapSize * .82), (float) (bitmapSize * .5));
            path.lineTo((float) (bitmapSize * .32), (float) (bitmapSize * .225));
            path.close();
            subCanvas.drawPath(path, paint);
            Path circlePath = new Path();
            Paint circlePaint = new Paint();
            circlePaint.setColor(Color.WHITE);
            // The ring stroke is 12% of the size and the radius is 43%. At 200 that is a stroke of
            // 24 and a radius of 86, so the outer edge reaches 98, inside the 100 half-side.
            circlePaint.setStrokeWidth((float) (bitmapSize * .12));
            circlePaint.setStyle(Paint.Style.STROKE);
            circlePath.addCircle((float) (bitmapSize * .5), (float) (bitmapSize * .5), 0.43F * bitmapSize, Path.Direction.CW);
            subCanvas.drawPath(circlePath, circlePaint);
        }
        return bitmap;
    }

    /**
     * The trait holds the handlers that the click listener's events go to.
     */
    private final HasValueChangeHandlers<OverlayButtonValue> hasOverlayButtonValueChangeHandlersTrait =
            new HasValueChangeHandlersTrait<OverlayButtonValue>();

    @Override
    public HasValueChangeHandlers<OverlayButtonValue> getOverlayButtonValueChangeHandler() {
        return hasOverlayButtonValueChangeHandlersTrait;
    }
}
