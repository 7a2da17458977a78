package com.ralnerio.www.dyd.view.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralnerio.www.dyd.R;
import com.ralnerio.www.dyd.javabean.ParseTklInfoBean;

/**
 * The app's message dialog (layout dialog_common): a title, a message and one or two buttons. A
 * button closes the dialog, then runs its listener if it has one. The title shows only when one
 * is set, the negative button only when setNegativeButton was called; a button given no words
 * keeps the layout's (确定 / 取消).
 */
public class CommonDialog extends Dialog {

    public CommonDialog(Context context) {
        super(context, DialogUtils.getStyle());
    }

    public static class Builder {

        private final Context context;
        private ParseTklInfoBean parseTklInfoBean;
        private CharSequence title;
        private CharSequence message;
        private boolean canceledOnTouchOutside = true;
        private String positiveText;
        private int positiveBackground;
        private View.OnClickListener positiveListener;
        private boolean hasNegative;
        private String negativeText;
        private View.OnClickListener negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * For the dialog that offers the goods found in a copied Taobao password (showTKLDialog).
         */
        public Builder(Context context, ParseTklInfoBean parseTklInfoBean) {
            this.context = context;
            this.parseTklInfoBean = parseTklInfoBean;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(CharSequence message) {
            this.message = message;
            return this;
        }

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder setPositiveButton(String text, View.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        /**
         * The positive button with its words, a background drawable (0: the default one) and its
         * listener.
         */
        public Builder setdialogPostive(String text, int backgroundRes, View.OnClickListener listener) {
            positiveBackground = backgroundRes;
            return setPositiveButton(text, listener);
        }

        public Builder setNegativeButton(String text, View.OnClickListener listener) {
            hasNegative = true;
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        /**
         * The dialog of a parsed Taobao password: the server's message about the goods, with the
         * buttons set on this builder.
         */
        public CommonDialog showTKLDialog() {
            message = parseTklInfoBean.getMsg();
            return show();
        }

        public CommonDialog show() {
            final CommonDialog dialog = new CommonDialog(context);
            dialog.setContentView(R.layout.dialog_common);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            TextView titleView = dialog.findViewById(R.id.tv_dialog_title);
            titleView.setText(title);
            titleView.setVisibility(title == null ? View.GONE : View.VISIBLE);
            ((TextView) dialog.findViewById(R.id.tv_dialog_message)).setText(message);
            Button positive = dialog.findViewById(R.id.btn_dialog_positive);
            bind(dialog, positive, positiveText, positiveListener);
            if (positiveBackground != 0) {
                positive.setBackgroundResource(positiveBackground);
            }
            Button negative = dialog.findViewById(R.id.btn_dialog_negative);
            bind(dialog, negative, negativeText, negativeListener);
            negative.setVisibility(hasNegative ? View.VISIBLE : View.GONE);
            dialog.show();
            dialog.getWindow().setLayout(context.getResources().getDisplayMetrics().widthPixels * 4 / 5,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }

        private static void bind(final Dialog dialog, Button button, String text, final View.OnClickListener listener) {
            if (text != null) {
                button.setText(text);
            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.onClick(v);
                    }
                }
            });
        }
    }
}
