/*
 * Empty marker interface that DefaultBeautyEffectListener builds on.
 */
package com.tormeria.phonebeautyui.ui.interfaces;

public interface BeautyEffectListener {

}
