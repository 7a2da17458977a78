/* Stand-in for the NetEase IM UIKit (com.netease.nim.uikit), a source module that is not served: the few
 * parts the app uses, over the in-process IM stand-in (com.netease.nimlib). */
package com.netease.nim.uikit.session.emoji;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class MoonUtil {
    /** Shows the text in the text view; there is no emoji art, so emoji codes stay as written. */
    public static void identifyFaceExpression(Context context, View textView, String value, int align) {
        ((TextView) textView).setText(value);
    }
}
