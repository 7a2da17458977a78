package com.tormeria.phonebeautyui.ui.enums;

/**
 * The filters of the beauty panel: a named dynamic filter of the SDK (PRO_FILTER), the lookup-table
 * filters, and no filter.
 */
public enum FilterEnum {
    NO_FILTER,
    PRO_FILTER,
    ROMANTIC_FILTER,
    FRESH_FILTER,
    BEAUTIFUL_FILTER,
    PINK_FILTER,
    NOSTALGIC_FILTER,
    COOL_FILTER,
    BLUES_FILTER,
    JAPANESE_FILTER
}
