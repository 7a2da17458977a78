/*
 * Stand-in for GalleryFinal's ThemeConfig (not served): the system picker has its own look, so
 * there is only the default theme.
 */
package cn.finalteam.galleryfinal;

public class ThemeConfig {

    public static final ThemeConfig DEFAULT = new ThemeConfig();

    private ThemeConfig() {
    }
}
