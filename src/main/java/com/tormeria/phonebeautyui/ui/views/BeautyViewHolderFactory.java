/*
 * Chooses the beauty panel view holder from the version string MHSDK reports, showing a warning
 * toast when that string is "-1" or null.
 */
package com.tormeria.phonebeautyui.ui.views;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tormeria.beautylibrary.MHSDK;
import com.tormeria.phonebeautyui.R;

public class BeautyViewHolderFactory {

    public static BaseBeautyViewHolder getBeautyViewHolder(Context context, ViewGroup parentView) {
        String verstr = MHSDK.getInstance().getVer();
        if ("-1".equals(verstr)) {
            Toast.makeText(MHSDK.getInstance().getAppContext(), R.string.license_status_error, Toast.LENGTH_SHORT).show();
        }
        // Null is mapped to "-1" because switching on a null String throws a NullPointerException;
        // "-1" then falls to the default branch.
        if (verstr == null) {
            Toast.makeText(MHSDK.getInstance().getAppContext(), R.string.license_status_nose, Toast.LENGTH_SHORT).show();
            verstr = "-1";
        }
        BaseBeautyViewHolder baseBeautyViewHolder;
        // Only "1" yields BeautyViewHolder; "0", "-1" and any other value yield
        // DefaultBeautyViewHolder.
        switch (verstr) {
            case "0":
            default:
                baseBeautyViewHolder = new DefaultBeautyViewHolder(context, parentView);
                break;
            case "1":
                baseBeautyViewHolder = new BeautyViewHolder(context, parentView);
                break;
        }
        return baseBeautyViewHolder;
    }

}
