/*
 * Bottom sheet offering camera or gallery that reports the choice to a select listener and then
 * dismisses itself, or calls the cancel listener from its cancel row. Both setters return this, so
 * they chain in either order.
 */
package com.lorritia.core.ui.dialog;

import android.content.Context;
import android.widget.TextView;

import com.lorritia.core.R;
import com.lorritia.core.helper.InputHelper;
import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnCancelListener;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class PhotoBottomDialog extends BottomPopupView {

    private OnCancelListener cancelListener;
    private OnSelectListener selectListener;

    public PhotoBottomDialog setOnSelectListener(OnSelectListener selectListener) {
        this.selectListener = selectListener;
        return this;
    }

    public PhotoBottomDialog setOnCancelListener(OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public PhotoBottomDialog(Context context) {
        super(context);
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.photo_bottom_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
            this.smartDismiss();
        });
        // Listeners are read when a row is tapped, not when it is bound, so setters called after
        // onCreate still take effect.
        TextView galleryView = findViewById(R.id.tv_gallery);
        TextView cameraView = findViewById(R.id.tv_camera);
        cameraView.setOnClickListener(v -> {
            if (selectListener != null) {
                // Camera reports position 0 and gallery position 1, each with the row's label read
                // through InputHelper.toString, so callers can branch on the index.
                selectListener.onSelect(0, InputHelper.toString(cameraView));
            }
            smartDismiss();
        });
        galleryView.setOnClickListener(v -> {
            if (selectListener != null) {
                selectListener.onSelect(1, InputHelper.toString(galleryView));
            }
            smartDismiss();
        });
    }
}
