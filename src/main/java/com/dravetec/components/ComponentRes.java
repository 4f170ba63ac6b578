/*
 * Collects this module's styleable arrays and attribute indexes from R. Each int[] is an attribute
 * set that a view passes to obtainStyledAttributes, and each int is an index into the TypedArray
 * that this call returns. An index is valid only with its own array: Text_font indexes a
 * TypedArray obtained with Text, not one obtained with Badge.
 */
package com.dravetec.components;

/** The styleables of the components' R that the views read their attributes by. */
public final class ComponentRes {
    public static final int[] Badge = R.styleable.Badge;
    public static final int Badge_imageHeight = R.styleable.Badge_imageHeight;
    public static final int[] BaseGridView = R.styleable.BaseGridView;
    public static final int BaseGridView_focusLocked = R.styleable.BaseGridView_focusLocked;
    public static final int[] BottomNavigationBar = R.styleable.BottomNavigationBar;
    public static final int BottomNavigationBar_paddingBottom = R.styleable.BottomNavigationBar_paddingBottom;
    public static final int BottomNavigationBar_paddingTop = R.styleable.BottomNavigationBar_paddingTop;
    public static final int[] ListComponent = R.styleable.ListComponent;
    public static final int ListComponent_elementSpacing = R.styleable.ListComponent_elementSpacing;
    public static final int ListComponent_gridSpacing = R.styleable.ListComponent_gridSpacing;
    public static final int ListComponent_listPadding = R.styleable.ListComponent_listPadding;
    public static final int ListComponent_listTitlePadding = R.styleable.ListComponent_listTitlePadding;
    public static final int ListComponent_wrapHeight = R.styleable.ListComponent_wrapHeight;
    public static final int[] Subheadings = R.styleable.Subheadings;
    public static final int Subheadings_iconMaxHeight = R.styleable.Subheadings_iconMaxHeight;
    public static final int[] Text = R.styleable.Text;
    public static final int Text_font = R.styleable.Text_font;
    public static final int Text_textCase = R.styleable.Text_textCase;
    /**
     * focusDownId through useAlternateGrid drop the BaseGridView_ prefix of their resource names.
     * They are still indexes into BaseGridView's array, so read them from a TypedArray obtained
     * with BaseGridView.
     */
    public static final int focusDownId = R.styleable.BaseGridView_focusDownId;
    public static final int focusLeftId = R.styleable.BaseGridView_focusLeftId;
    public static final int focusRightId = R.styleable.BaseGridView_focusRightId;
    public static final int focusUpId = R.styleable.BaseGridView_focusUpId;
    public static final int itemSpacing = R.styleable.BaseGridView_itemSpacing;
    public static final int useAlternateGrid = R.styleable.BaseGridView_useAlternateGrid;
}
