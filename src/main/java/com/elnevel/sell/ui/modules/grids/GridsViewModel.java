/*
 * Keeps one fixed text string in LiveData, set when the view model is built, so any observer of
 * getText receives that string once it subscribes.
 */
package com.elnevel.sell.ui.modules.grids;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public class GridsViewModel extends ViewModel {
    private MutableLiveData<String> mText;

    public GridsViewModel() {
        mText = new MutableLiveData<>();
        mText.setValue("This is dashboard fragment");
    }

    public LiveData<String> getText() {
        return mText;
    }
}
