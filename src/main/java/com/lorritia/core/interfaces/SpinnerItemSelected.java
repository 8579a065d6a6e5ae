package com.lorritia.core.interfaces;

import android.view.View;
import android.widget.AdapterView;

/**
 * Spinner listener that reports only real selections (view and position).
 */
public abstract class SpinnerItemSelected implements AdapterView.OnItemSelectedListener {

    public abstract void itemSelected(View view, int position);

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        if (view != null) itemSelected(view, position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
