/*
 * Stand-in for CityPicker (com.lljjcoder.citypickerview, not served): a dialog at the bottom of the
 * screen with province, city and district wheels (android.widget.NumberPicker) read from the app's
 * own assets/city_data.json (a list of provinces {info:{cityName}, citys:[{info:{cityName},
 * countys:[{cityName, codeid}]}]}), opening on the province / city / district given. Confirm hands
 * province, city, district and the district's codeid to the listener; cancel calls onCancel. The
 * wheel's own look stands in for the item count and padding settings.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps no selection state of its own: each chosen item is read back from a wheel's current
 * position into the parsed JSON. So cities() and districts() depend on the wheel above already
 * being filled, which is why the constructor fills province, then city, then district, in that
 * order.
 */
public class CityPicker {

    public interface OnCityItemClickListener {

        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {

        private final Context context;
        private int textSize = 18;
        private int textColor = Color.BLACK;
        private String title = "选择地区";
        private String titleBackgroundColor = "#E9E9E9";
        private String titleTextColor = "#000000";
        private String confirmTextColor = "#0000FF";
        private String cancelTextColor = "#000000";
        private String province = "";
        private String city = "";
        private String district = "";
        private boolean provinceCyclic = true;
        private boolean cityCyclic = true;
        private boolean districtCyclic = true;
        private boolean onlyProvinceAndCity;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleBackgroundColor(String color) {
            titleBackgroundColor = color;
            return this;
        }

        public Builder titleTextColor(String color) {
            titleTextColor = color;
            return this;
        }

        public Builder confirTextColor(String color) {
            confirmTextColor = color;
            return this;
        }

        public Builder cancelTextColor(String color) {
            cancelTextColor = color;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        /**
         * The count is ignored in this stub, while the library's wheels use it to set how many
         * rows they show.
         */
        public Builder visibleItemsCount(int count) {
            return this;
        }

        /**
         * The padding is ignored in this stub, while the library applies it to the rows of its
         * wheels.
         */
        public Builder itemPadding(int padding) {
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean only) {
            onlyProvinceAndCity = only;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }

    private final Builder config;
    private final Dialog dialog;
    private final NumberPicker provincePicker;
    private final NumberPicker cityPicker;
    private final NumberPicker districtPicker;
    private JSONArray provinces = new JSONArray();
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        config = builder;
        Context context = builder.context;
        try {
            provinces = new JSONArray(readAsset(context, "city_data.json"));
        } catch (IOException | JSONException e) {
            android.util.Log.e("CityPicker", "city_data.json unreadable", e);
        }
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor(builder.titleBackgroundColor));
        TextView cancel = barText(context, "取消", builder.cancelTextColor, 0);
        TextView title = barText(context, builder.title, builder.titleTextColor, 1);
        TextView confirm = barText(context, "确定", builder.confirmTextColor, 0);
        bar.addView(cancel);
        bar.addView(title);
        bar.addView(confirm);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        provincePicker = wheel(context, wheels, builder.provinceCyclic);
        cityPicker = wheel(context, wheels, builder.cityCyclic);
        districtPicker = wheel(context, wheels, builder.districtCyclic);
        districtPicker.setVisibility(builder.onlyProvinceAndCity ? View.GONE : View.VISIBLE);
        root.addView(wheels);

        fill(provincePicker, provinces, "info", builder.province);
        fillCities(builder.city, builder.district);
        provincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities("", "");
            }
        });
        cityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts("");
            }
        });

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    JSONObject district = selected(districts(), districtPicker);
                    listener.onSelected(name(selected(provinces, provincePicker), "info"),
                            name(selected(cities(), cityPicker), "info"),
                            config.onlyProvinceAndCity ? "" : name(district, null),
                            district == null || config.onlyProvinceAndCity ? "" : district.optString("codeid"));
                }
            }
        });
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    private static String readAsset(Context context, String name) throws IOException {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        }
    }

    private static TextView barText(Context context, String text, String color, int weight) {
        TextView view = new TextView(context);
        int padding = (int) (14 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER);
        view.setText(text);
        view.setTextColor(Color.parseColor(color));
        view.setLayoutParams(new LinearLayout.LayoutParams(weight == 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : 0,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    private NumberPicker wheel(Context context, LinearLayout parent, boolean cyclic) {
        NumberPicker picker = new NumberPicker(context);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        picker.setTag(cyclic);
        // NumberPicker accepts a text colour and size only from Android 10 (API 29), so on older
        // devices this stub ignores the builder's textColor and textSize, which the library's own
        // wheels apply on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextColor(config.textColor);
            picker.setTextSize(config.textSize * context.getResources().getDisplayMetrics().scaledDensity);
        }
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private JSONArray cities() {
        JSONObject province = selected(provinces, provincePicker);
        return province == null ? new JSONArray() : province.optJSONArray("citys");
    }

    private JSONArray districts() {
        JSONObject city = selected(cities(), cityPicker);
        return city == null ? new JSONArray() : city.optJSONArray("countys");
    }

    private void fillCities(String city, String district) {
        fill(cityPicker, cities(), "info", city);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        fill(districtPicker, districts(), null, district);
    }

    /** Shows the names of items on the wheel and selects the one named wanted (else the first). */
    private static void fill(NumberPicker picker, JSONArray items, String nameObject, String wanted) {
        int count = items == null ? 0 : items.length();
        String[] names = new String[Math.max(count, 1)];
        names[0] = "";
        int value = 0;
        for (int i = 0; i < count; i++) {
            names[i] = name(items.optJSONObject(i), nameObject);
            if (names[i].equals(wanted)) {
                value = i;
            }
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setWrapSelectorWheel((Boolean) picker.getTag());
        picker.setValue(value);
    }

    private static JSONObject selected(JSONArray items, NumberPicker picker) {
        return items == null ? null : items.optJSONObject(picker.getValue());
    }

    private static String name(JSONObject item, String nameObject) {
        if (item == null) {
            return "";
        }
        JSONObject holder = nameObject == null ? item : item.optJSONObject(nameObject);
        return holder == null ? "" : holder.optString("cityName");
    }
}
