/*
 * Stand-in for NewbieGuide's model.HighlightOptions (not served): what a tap on a highlight does,
 * and what is drawn round it.
 */
package com.app.hubert.guide.model;

import android.view.View;

import com.app.hubert.guide.listener.OnHighlightDrewListener;

public class HighlightOptions {

    public final View.OnClickListener onClickListener;
    public final OnHighlightDrewListener onHighlightDrewListener;

    private HighlightOptions(Builder builder) {
        onClickListener = builder.onClickListener;
        onHighlightDrewListener = builder.onHighlightDrewListener;
    }

    public static class Builder {

        private View.OnClickListener onClickListener;
        private OnHighlightDrewListener onHighlightDrewListener;

        public Builder setOnClickListener(View.OnClickListener listener) {
            onClickListener = listener;
            return this;
        }

        public Builder setOnHighlightDrewListener(OnHighlightDrewListener listener) {
            onHighlightDrewListener = listener;
            return this;
        }

        public HighlightOptions build() {
            return new HighlightOptions(this);
        }
    }
}
