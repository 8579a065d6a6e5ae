/*
 * Draggable floating button that gives its base class the home_float_button layout and keeps the
 * ic_float_image ImageView found in the view handed to renderView.
 */
package com.elnevel.sell.ui.widget.floatbutton;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.elnevel.sell.R;

/**
 * 可拖动悬浮按钮实现类
 */
public class DragFloatActionButton extends AbstractDragFloatActionButton {

    /**
     * Stays null until renderView runs and is set only there.
     */
    private ImageView imageFloat;

    public DragFloatActionButton(Context context) {
        super(context);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DragFloatActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void renderView(View view) {
        // findViewById returns null if the view has no child with this id.
        imageFloat = view.findViewById(R.id.ic_float_image);
    }

    public void update(){
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_float_button;
    }
}
