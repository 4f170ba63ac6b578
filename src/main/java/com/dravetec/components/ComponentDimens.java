/*
 * Gathers dimension resource ids from this module's R into static int fields, so code has one
 * place to read them from. Each value is an id, not a size: a view still resolves it through
 * Resources, for example with getDimensionPixelSize, to get pixels. The class holds no state and
 * has no methods.
 */
package com.dravetec.components;

/** The dimens of the components' R that the views read. */
public final class ComponentDimens {
    public static final int badge_end_padding = R.dimen.badge_end_padding;
    /**
     * buttonHorizontalPadding and button_padding_horizontal are two separate resources, as are the
     * two vertical ones, so changing one of a pair leaves the other unchanged.
     */
    public static final int buttonHorizontalPadding = R.dimen.buttonHorizontalPadding;
    public static final int buttonMarginEnd = R.dimen.buttonMarginEnd;
    public static final int buttonVerticalPadding = R.dimen.buttonVerticalPadding;
    public static final int button_padding_horizontal = R.dimen.button_padding_horizontal;
    public static final int button_padding_vertical = R.dimen.button_padding_vertical;
    public static final int cardButtonEndMargin = R.dimen.cardButtonEndMargin;
    public static final int cardButtonPaddingHorizontal = R.dimen.cardButtonPaddingHorizontal;
    public static final int cardButtonPaddingVertical = R.dimen.cardButtonPaddingVertical;
    public static final int cardButtonSize = R.dimen.cardButtonSize;
    public static final int cardCornerRadius = R.dimen.cardCornerRadius;
    public static final int defaultFlowHorizontalGap = R.dimen.defaultFlowHorizontalGap;
    public static final int defaultFlowVerticalGap = R.dimen.defaultFlowVerticalGap;
    public static final int default_divider_height = R.dimen.default_divider_height;
    public static final int default_padding = R.dimen.default_padding;
    public static final int divider = R.dimen.divider;
    /**
     * getIconPadding, getIconSize and getItemSpacing hold the ids of iconPadding, iconSize and
     * itemSpacing. The field names have a prefix that the resource names lack, so search by the
     * resource name to find where the value is defined.
     */
    public static final int getIconPadding = R.dimen.iconPadding;
    public static final int getIconSize = R.dimen.iconSize;
    public static final int getItemSpacing = R.dimen.itemSpacing;
    public static final int gridSpace = R.dimen.gridSpace;
    public static final int heroNormalButtonSize = R.dimen.heroNormalButtonSize;
    public static final int heroPrimaryButtonHorizontalPadding = R.dimen.heroPrimaryButtonHorizontalPadding;
    public static final int heroPrimaryButtonMarginEnd = R.dimen.heroPrimaryButtonMarginEnd;
    public static final int heroPrimaryButtonVerticalPadding = R.dimen.heroPrimaryButtonVerticalPadding;
    public static final int indicatorSize = R.dimen.indicatorSize;
    public static final int margin = R.dimen.margin;
    public static final int padding = R.dimen.padding;
    public static final int paddingBottom = R.dimen.paddingBottom;
    public static final int paddingEnd = R.dimen.paddingEnd;
    public static final int paddingStart = R.dimen.paddingStart;
    public static final int paddingTop = R.dimen.paddingTop;
    public static final int sticky_header_start_padding = R.dimen.sticky_header_start_padding;
    public static final int subheadings_separator_width = R.dimen.subheadings_separator_width;
    public static final int swipe_action_width = R.dimen.swipe_action_width;
    public static final int swipe_icon_size = R.dimen.swipe_icon_size;
}
