/*
 * Supplies this app's screen adapters. Each provide call creates a new instance, so callers never
 * share one adapter object between calls.
 */
package com.meltanix.mobile.ui.basecomponents.uiadapters;

public class UiAdaptersProvider extends BaseUiAdaptersProvider {
    @Override
    public HomeScreenAdapter provideHomeScreenAdapter() {
        return new AmcHomeScreenAdapter();
    }

    @Override
    public ContentDetailsScreenAdapter provideContentDetailsScreenAdapter() {
        return new AmcContentDetailsScreenAdapter();
    }

    @Override
    public ColorsAdapter provideColorsAdapter() {
        return new AmcColorsAdapter();
    }

    @Override
    public PlayerScreenAdapter providePlayerScreenAdapter() {
        return new AmcPlayerScreenAdapter();
    }

    @Override
    public SearchScreenAdapter provideSearchScreenAdapter() {
        return new AmcSearchScreenAdapter();
    }
}
