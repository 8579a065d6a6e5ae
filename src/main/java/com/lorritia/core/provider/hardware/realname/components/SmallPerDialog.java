/*
 * Bottom popup that parses a JSON string into selectable entries and reports the ticked entries'
 * names as one comma-separated string. set must be called before the popup is created, because
 * onCreate runs toList on mSmallPerString and binds the resulting list to a SmallPerAdapter. An
 * item click flips that entry's checked flag and redraws the row. The confirm button reads the
 * checked flags from mSmallPers and passes the joined names to the SmallPerSelected callback.
 */
package com.lorritia.core.provider.hardware.realname.components;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.lorritia.core.R;
import com.lorritia.core.data.dao.SmallPerDao;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.interfaces.OnNoRepeatedClickListener;
import com.lorritia.core.interfaces.SmallPerSelected;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.util.XPopupUtils;
import com.lxj.xpopup.widget.VerticalRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class SmallPerDialog extends BottomPopupView {
    /**
     * Raw JSON array of SmallPerDao entries, parsed only when onCreate runs.
     */
    private String mSmallPerString;
    /**
     * Filled by toList and handed to the adapter; the confirm handler reads checked flags from
     * this list.
     */
    private List<SmallPerDao> mSmallPers;
    private SmallPerSelected mFactorySelected;

    public SmallPerDialog(Context context) {
        super(context);
    }

    public void set(String smallPerString, SmallPerSelected smallPerSelected) {
        mSmallPerString = smallPerString;
        mFactorySelected = smallPerSelected;
    }

    /**
     * Entries are appended to whatever the list already holds; those named 1895a, 1895c or
     * isOwnChannels are skipped, and the rest are rebuilt from name and desc only.
     */
    private void toList() {
        if (mSmallPers == null) {
            mSmallPers = new ArrayList<>();
        }
        List<SmallPerDao> smallPers = JsonHelper.fromJsonClass(mSmallPerString, SmallPerDao.class);
        for (SmallPerDao smallPer : smallPers) {
            if (InputHelper.equals(smallPer.name, "1895a") || InputHelper.equals(smallPer.name, "1895c") || InputHelper.equals(smallPer.name, "isOwnChannels"))
                continue;
            mSmallPers.add(new SmallPerDao(smallPer.name, smallPer.desc));
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_smallper;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        toList();
        VerticalRecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        SmallPerAdapter adapter = new SmallPerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setNewInstance(mSmallPers);
        adapter.setOnItemClickListener((a, v, position) -> {
            SmallPerDao smallPerDao = adapter.getItem(position);
            // A null item is ignored and nothing is toggled.
            if (smallPerDao == null) {
                return;
            }
            smallPerDao.checked = !smallPerDao.checked;
            adapter.notifyItemChanged(position);
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new OnNoRepeatedClickListener() {
            @Override
            public void onNoRepeatedClick(View v) {
                // Without a callback from set, confirming does nothing.
                if (mFactorySelected == null) {
                    return;
                }
                // For checked entries a and b this builds "a,b,", and the trailing comma is cut
                // below to give "a,b".
                StringBuilder builder = new StringBuilder();
                for (int i = 0; i < mSmallPers.size(); i++) {
                    SmallPerDao smallPerDao = mSmallPers.get(i);
                    if (smallPerDao.checked) {
                        builder.append(smallPerDao.name).append(",");
                    }
                }
                String smallPer = InputHelper.toString(builder);
                if (smallPer.endsWith(",")) {
                    smallPer = smallPer.substring(0, smallPer.length() - 1);
                }
                mFactorySelected.selected(smallPer);
            }
        });
    }

    @Override
    protected int getMaxHeight() {
        // Caps the popup at 70% of screen height, e.g. 1428 px on a 2040 px tall screen.
        return (int) (XPopupUtils.getScreenHeight(getContext()) * .7f);
    }
}
