package com.tormeria.phonebeautyui.ui.bean;

/**
 * A sticker category of the licensed panel; nothing here reads its content.
 */
public class StickerCategaryBean {
}
