package com.tormeria.phonebeautyui.ui.bean;

import com.tormeria.phonebeautyui.ui.enums.FilterEnum;

/**
 * A filter offered by the panel; the name is shown and, for PRO_FILTER, names the SDK's filter.
 */
public class FilterBean {
    private FilterEnum filterEnum;
    private String mFilterName;

    public FilterBean(FilterEnum filterEnum, String filterName) {
        this.filterEnum = filterEnum;
        this.mFilterName = filterName;
    }

    public FilterEnum getFilterEnum() {
        return filterEnum;
    }

    public String getmFilterName() {
        return mFilterName;
    }
}
