/*
 * Stand-in for GalleryFinal's FunctionConfig (not served): how many photos one multiple pick may
 * hold, and the photos already picked (they stay in the result).
 */
package cn.finalteam.galleryfinal;

import java.util.ArrayList;
import java.util.List;

import cn.finalteam.galleryfinal.model.PhotoInfo;

public class FunctionConfig {

    final int maxSize;
    final List<PhotoInfo> selected;

    private FunctionConfig(Builder builder) {
        maxSize = builder.maxSize;
        selected = new ArrayList<>(builder.selected);
    }

    public static class Builder {

        private int maxSize = 9;
        private final List<PhotoInfo> selected = new ArrayList<>();

        public Builder setMutiSelectMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        public Builder setSelected(List<PhotoInfo> selected) {
            this.selected.clear();
            if (selected != null) {
                this.selected.addAll(selected);
            }
            return this;
        }

        public FunctionConfig build() {
            return new FunctionConfig(this);
        }
    }
}
