package com.elnevel.sell.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import com.elnevel.sell.data.model.AreaBean;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import timber.log.Timber;

/**
 * Picks a province, a city and a district in three wheels. The areas come from the app asset
 * {@value #ASSET}: a JSON array of provinces, each {"name", "code", "children": [cities]}, cities
 * likewise with their districts as children. Confirming passes the three areas and the district
 * code (the city's when it has no districts) to the {@link ClickListener}.
 */
public class LocationPickerDialog extends Dialog {

    public static final String ASSET = "areas.json";

    public interface ClickListener {
        void yesClick(TextView textview, AreaBean province, AreaBean city, AreaBean area, String code);
    }

    private static JsonArray sAreas;

    private final ClickListener mListener;
    private final TextView mTextView;
    private NumberPicker mProvincePicker;
    private NumberPicker mCityPicker;
    private NumberPicker mAreaPicker;
    private JsonArray mProvinces;

    public LocationPickerDialog(Context context, ClickListener listener, TextView textView) {
        super(context);
        mListener = listener;
        mTextView = textView;
    }

    private static synchronized JsonArray loadAreas(Context context) {
        if (sAreas == null) {
            try (Reader reader = new InputStreamReader(context.getAssets().open(ASSET), StandardCharsets.UTF_8)) {
                sAreas = JsonParser.parseReader(reader).getAsJsonArray();
            } catch (Exception e) {
                Timber.e(e, "cannot read %s", ASSET);
            }
        }
        return sAreas;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("选择地区");
        mProvinces = loadAreas(getContext());

        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout wheels = new LinearLayout(getContext());
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        mProvincePicker = newPicker(wheels);
        mCityPicker = newPicker(wheels);
        mAreaPicker = newPicker(wheels);
        root.addView(wheels);

        LinearLayout buttons = new LinearLayout(getContext());
        buttons.setGravity(Gravity.END);
        Button cancel = new Button(getContext());
        cancel.setText("取消");
        cancel.setOnClickListener(v -> dismiss());
        Button confirm = new Button(getContext());
        confirm.setText("确定");
        confirm.setOnClickListener(v -> confirm());
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);

        if (mProvinces == null || mProvinces.size() == 0) {
            Toast.makeText(getContext(), "地区数据加载失败", Toast.LENGTH_SHORT).show();
            confirm.setEnabled(false);
            return;
        }
        fill(mProvincePicker, mProvinces);
        mProvincePicker.setOnValueChangedListener((picker, oldVal, newVal) -> onProvinceChanged());
        mCityPicker.setOnValueChangedListener((picker, oldVal, newVal) -> onCityChanged());
        onProvinceChanged();
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(getContext());
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        picker.setWrapSelectorWheel(false);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return picker;
    }

    private static JsonArray children(JsonObject area) {
        JsonElement children = area == null ? null : area.get("children");
        return children != null && children.isJsonArray() ? children.getAsJsonArray() : new JsonArray();
    }

    private static String name(JsonElement area) {
        JsonElement name = area.getAsJsonObject().get("name");
        return name == null || name.isJsonNull() ? "" : name.getAsString();
    }

    private static void fill(NumberPicker picker, JsonArray areas) {
        picker.setDisplayedValues(null);
        if (areas.size() == 0) {
            picker.setMinValue(0);
            picker.setMaxValue(0);
            picker.setDisplayedValues(new String[]{" "});
            return;
        }
        String[] names = new String[areas.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = name(areas.get(i));
        }
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private JsonObject province() {
        return mProvinces.get(mProvincePicker.getValue()).getAsJsonObject();
    }

    private JsonObject city() {
        JsonArray cities = children(province());
        return cities.size() == 0 ? null : cities.get(Math.min(mCityPicker.getValue(), cities.size() - 1)).getAsJsonObject();
    }

    private JsonObject area() {
        JsonArray areas = children(city());
        return areas.size() == 0 ? null : areas.get(Math.min(mAreaPicker.getValue(), areas.size() - 1)).getAsJsonObject();
    }

    private void onProvinceChanged() {
        fill(mCityPicker, children(province()));
        onCityChanged();
    }

    private void onCityChanged() {
        fill(mAreaPicker, children(city()));
    }

    private void confirm() {
        JsonObject province = province();
        JsonObject city = city();
        JsonObject area = area();
        Gson gson = new Gson();
        AreaBean provinceBean = gson.fromJson(province, AreaBean.class);
        AreaBean cityBean = city == null ? provinceBean : gson.fromJson(city, AreaBean.class);
        AreaBean areaBean = area == null ? cityBean : gson.fromJson(area, AreaBean.class);
        JsonObject last = area != null ? area : city != null ? city : province;
        JsonElement code = last.get("code");
        if (mListener != null) {
            mListener.yesClick(mTextView, provinceBean, cityBean, areaBean,
                    code == null || code.isJsonNull() ? "" : code.getAsString());
        }
        dismiss();
    }
}
