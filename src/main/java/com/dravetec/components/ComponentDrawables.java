package com.dravetec.components;

/** The drawables of the components' R that the views draw. */
public final class ComponentDrawables {
    public static final int ic_remove_24 = R.drawable.ic_remove_24;
}
