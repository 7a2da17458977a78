/*
 * Stand-in for GalleryFinal's CoreConfig (not served): the context the picker starts from and the
 * default function config.
 */
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {

    final Context context;
    final FunctionConfig functionConfig;

    private CoreConfig(Builder builder) {
        context = builder.context;
        functionConfig = builder.functionConfig;
    }

    public static class Builder {

        private final Context context;
        private FunctionConfig functionConfig;

        /**
         * Drops the image loader and theme, which GalleryFinal keeps to draw its own picker.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            this.functionConfig = functionConfig;
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(this);
        }
    }
}
