// Stand-in for GalleryFinal (not served by any registry here): the picker's set-up.
package cn.finalteam.galleryfinal;

import android.content.Context;

public class CoreConfig {
    final Context context;

    CoreConfig(Context context) {
        this.context = context.getApplicationContext();
    }

    public static class Builder {
        private final Context context;

        /**
         * The image loader and theme are dropped here; GalleryFinal's builder keeps both.
         */
        public Builder(Context context, ImageLoader imageLoader, ThemeConfig themeConfig) {
            this.context = context;
        }

        public Builder setFunctionConfig(FunctionConfig functionConfig) {
            return this;
        }

        public CoreConfig build() {
            return new CoreConfig(context);
        }
    }
}
