package com.ralnerio.www.dyd.live.nim.session.input;

/** What the input screen offers beside the text box: emoji, more actions and voice. */
public class InputConfig {
    public final boolean isEmojiButtonShow;
    public final boolean isMoreFunctionShow;
    public final boolean isVoiceButtonShow;

    public InputConfig(boolean isEmojiButtonShow, boolean isMoreFunctionShow, boolean isVoiceButtonShow) {
        this.isEmojiButtonShow = isEmojiButtonShow;
        this.isMoreFunctionShow = isMoreFunctionShow;
        this.isVoiceButtonShow = isVoiceButtonShow;
    }
}
