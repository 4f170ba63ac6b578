/*
 * Full-size ImageView that shows a thumbnail loaded from a URL over the player view, adding itself
 * to the parent on the first show. loadGeneration tags each load. show and hide both bump it, and
 * a BitmapLoader result is applied only when no later show or hide has happened, so a slow,
 * outdated load cannot reappear.
 */
package com.calbeto.pdk.warming.view.impl.android;

import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbeto.pdk.warming.view.api.shared.WarmingImageView;

import java.net.URL;

import javax.inject.Inject;
import javax.inject.Named;

public class WarmingImageViewAndroidImpl extends ImageView implements WarmingImageView {
    private ViewGroup parentView;
    private Boolean isAddedToParent;
    /**
     * This counter is read and written on the UI thread by show, the load callbacks and hide's
     * posted runnable.
     */
    private int loadGeneration;

    @Inject
    public WarmingImageViewAndroidImpl(@Named("playerView") ViewGroup parentView) {
        super(parentView.getContext());
        this.parentView = parentView;
        this.isAddedToParent = false;
        setVisibility(ViewGroup.INVISIBLE);
    }

    @Override
    public void show(URL thumbnailURI) {
        // show calls addView, setVisibility and AsyncTask.execute directly, so it must be called
        // on the UI thread.
        if (!isAddedToParent) addToParent();
        // Even a null URL bumps the generation, which discards any load still pending.
        final int generation = ++loadGeneration;
        if ( thumbnailURI != null ) {
            setVisibility(ViewGroup.INVISIBLE);
            BitmapLoader loader = new BitmapLoader( new BitmapLoader.Callback() {
                @Override
                public void onSuccess(Bitmap bitmap) {
                    // Example: show(A) takes generation 1 and show(B) takes 2, so when A's bitmap
                    // arrives, 1 differs from 2 and the bitmap is dropped.
                    if (generation != loadGeneration) return;
                    setImageBitmap(bitmap);
                    setVisibility(ViewGroup.VISIBLE);
                }

                @Override
                public void onFailure(Throwable failure) {}
            });
            loader.execute( thumbnailURI );
        }
        else {
            post(new Runnable() {
                public void run() {
                    setVisibility(ViewGroup.INVISIBLE);
                }
            });
        }
    }

    @Override
    public void hide() {
        post( new Runnable() {
            public void run() {
                // The bump happens when the runnable runs on the UI thread, so results delivered
                // before that point still display.
                loadGeneration++;
                setVisibility( ViewGroup.INVISIBLE );
            }
        });
    }

    @Override
    public void refresh() {
    }

    private void addToParent() {
        isAddedToParent = true;
        parentView.addView( this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT) );
    }
}
