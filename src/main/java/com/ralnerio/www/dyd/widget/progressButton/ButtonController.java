/*
 * Supplies a progress button's gradient and press switches, and derives pressed, lighter and
 * darker shades from a base color.
 */
package com.ralnerio.www.dyd.widget.progressButton;

public interface ButtonController {
    boolean enableGradient();
    boolean enablePress();
    int getPressedColor(int basicColor);
    int getLighterColor(int basicColor);
    int getDarkerColor(int basicColor);
}
