/*
 * Inflates RadioButtons from a required layout resource and flows them left to right into rows,
 * wrapping when the next button plus its margins and the padding would exceed the width. Rows are
 * left-aligned, centred or pushed right. Buttons come from an XML count and an optional string
 * array, or are added later by append, insert and remove, which keep mViews, mChildValues and each
 * button's position tag in step. onMeasure counts rows into rowNumber, which onLayout uses to size
 * its per-row offset array. Clicks reach onClick after the button has toggled; it enforces single
 * choice through mLastCheckedPosition or lets multi-choice buttons toggle, then reports the
 * position to the listener.
 */
package com.elnevel.sell.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.elnevel.sell.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import timber.log.Timber;

public class FlowRadioGroup extends ViewGroup implements View.OnClickListener {
    /**
     * Gravity values for mGravity; any value other than these two right-aligns each row in
     * onLayout, because the offset becomes the row's whole free width.
     */
    public final int LEFT = 1;
    public final int CENTER = 0;
    private int childMarginHorizontal = 0;  //水平间隔
    private int childMarginVertical = 0;    //垂直间隔
    private int childResId = 0; //子元素布局
    private int childCount = 0; //子元素个数
    private boolean isSingleChoice = false; //是否为单选模式
    /**
     * -1 means no button is recorded as checked; it is only kept up to date while in single-choice
     * mode.
     */
    private int mLastCheckedPosition = -1;  //上次选中的位置（如果为单选模式）
    private int rowNumber = 0;  //行数
    private int mGravity = LEFT;  //对齐方式

    private List<RadioButton> mViews = new ArrayList<>();
    //mX,mY用来记录布局时子view的位置
    private int mX, mY;

    /**
     * Set by setGravity, append, remove and insert so the next onLayout re-places children even
     * when the bounds did not change; cleared once placement is done.
     */
    private boolean forceLayout;

    private OnCheckedChangedListener listener;
    /**
     * The button a click has just checked. A RadioButton's click checks it but never unchecks it, so
     * in multi-choice mode onClick unchecks a clicked button that this does not name.
     */
    private CompoundButton mJustChecked;
    /**
     * Runs on every checked-state change, so after a click it holds the button only if that click
     * turned it on.
     */
    private final CompoundButton.OnCheckedChangeListener mCheckedNoter = (button, checked) -> mJustChecked = checked ? button : null;
    private List<String> mChildValues = new ArrayList<>();

    public FlowRadioGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Defaults are 15px horizontal margin, 5px vertical margin and single choice.
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.FlowRadioGroup);
        childMarginHorizontal = arr.getDimensionPixelSize(R.styleable.FlowRadioGroup_flow_child_margin_horizontal, 15);
        childMarginVertical = arr.getDimensionPixelSize(R.styleable.FlowRadioGroup_flow_child_margin_vertical, 5);
        childResId = arr.getResourceId(R.styleable.FlowRadioGroup_flow_child_layout, 0);
        childCount = arr.getInt(R.styleable.FlowRadioGroup_flow_child_count, 0);
        isSingleChoice = arr.getBoolean(R.styleable.FlowRadioGroup_flow_single_choice, true);
        int childValuesId = arr.getResourceId(R.styleable.FlowRadioGroup_flow_child_values, 0);
        mGravity = arr.getInt(R.styleable.FlowRadioGroup_flow_gravity, LEFT);
        // getChild inflates this resource for every option, so there is nothing to build without
        // it.
        if (childResId == 0)
            throw new RuntimeException("The attr 'child_layout' must be specified!");
        if (childValuesId != 0) {
            String[] childValues = getResources().getStringArray(childValuesId);
            Collections.addAll(mChildValues, childValues);
        }
        // If the value array is shorter than the count, the extra buttons keep their text from the
        // layout, and that text is trimmed and appended so mChildValues stays indexed by position;
        // with a count of 4 and 2 values, buttons 2 and 3 keep the layout text.
        if (childCount > 0) {
            boolean hasValues = mChildValues != null;   //判断是否用自定义数据
            for (int i = 0; i < childCount; i++) {
                RadioButton cb = getChild();    //获取子元素
                mViews.add(cb);
                addView(cb);
                if (hasValues && i < mChildValues.size()) //根据是否有自定义数据判断添加策略
                    cb.setText(mChildValues.get(i));
                else mChildValues.add(cb.getText().toString().trim());
                // The tag is the button's position, which onClick reads; insert and remove
                // renumber it.
                cb.setTag(i);   //设置Tag以作选中后的判断
                cb.setOnClickListener(this);
                cb.setOnCheckedChangeListener(mCheckedNoter);
            }
        } else
            Timber.d("childCount is 0");
        arr.recycle();
    }

    public FlowRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlowRadioGroup(Context context) {
        this(context, null, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width set here by the parent's spec is the wrap limit used below.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        //重置now
        int h = 0, nowX = 0, nowY = 0;
        childCount = getChildCount();
        if (childCount > 0) {
            for (int i = 0; i < childCount; i++) {
                final View view = getChildAt(i);
                measureChild(view, widthMeasureSpec, heightMeasureSpec);
                // Each child takes its width plus a margin on both sides; with a width of 300, no
                // padding, 15px margins and 100px children, the slots are 130 wide, so the third
                // child gives 260+130=390 > 300 and starts row 1.
                int t = view.getMeasuredWidth() + childMarginHorizontal * 2 + nowX + getPaddingLeft() + getPaddingRight();
                if (t > getMeasuredWidth()) {
                    nowY++;
                    nowX = 0;
                }
                h = view.getMeasuredHeight();
                nowX += view.getMeasuredWidth() + childMarginHorizontal * 2;
            }
            rowNumber = nowY;
        }
        // Height is padding plus rows × (vertical margin + h) plus one more vertical margin, and h
        // is the height of the last child measured; two rows of 40px with 5px margins give 2×45+5
        // = 95.
        int height = getPaddingBottom() + getPaddingTop() + (nowY + 1) * (childMarginVertical + h) + childMarginVertical;
        setMeasuredDimension(getMeasuredWidth(), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed || forceLayout) {
            childCount = getChildCount();
            // One horizontal offset per row, as counted by onMeasure; with LEFT every offset stays
            // 0.
            int[] space = new int[rowNumber + 1];
            if (childCount > 0) {
                if (mGravity != LEFT) {
                    for (int i = 0; i < childCount; i++) {//计算对齐时的左边距
                        View childView = getChildAt(i);
                        // This pass repeats onMeasure's wrapping against getWidth; when a row
                        // ends, mX is that row's used width, so with a width of 300 and a row
                        // using 260, CENTER gives an offset of 20 and other gravities give 40.
                        int w = mX + childView.getMeasuredWidth() + childMarginHorizontal * 2 + getPaddingLeft() + getPaddingRight();
                        //换行
                        if (w > getWidth()) {
                            if (mGravity == CENTER)
                                space[mY] = (getWidth() - mX) / 2;
                            else
                                space[mY] = getWidth() - mX;
                            mY++;
                            mX = 0;
                        }
                        mX += childView.getMeasuredWidth() + childMarginHorizontal * 2;
                        // The last row never triggers a wrap, so its offset is set after its final
                        // child.
                        if (i == childCount - 1) {
                            if (mGravity == CENTER)
                                space[mY] = (getWidth() - mX) / 2;
                            else
                                space[mY] = getWidth() - mX;
                        }

                    }
                    // Reset so the placement pass starts from the first row at x 0.
                    mX = 0;
                    mY = 0;
                }
                for (int i = 0; i < childCount; i++) {
                    View childView = getChildAt(i);
                    int w = mX + childView.getMeasuredWidth() + childMarginHorizontal * 2 + getPaddingLeft() + getPaddingRight();
                    //换行
                    if (w > getWidth()) {
                        mY++;
                        mX = 0;
                    }
                    // Adding one horizontal margin centres the button inside its slot, which is
                    // the button's width plus two margins.
                    int nowLeft = mX + childMarginHorizontal + getPaddingLeft() + space[mY];//左
                    // Rows stack by child height, with a vertical margin above each row, so row 1
                    // starts at h + 2 × margin.
                    int nowTop = mY * childView.getMeasuredHeight() + (mY + 1) * childMarginVertical;//上
                    childView.layout(nowLeft, nowTop, nowLeft + childView.getMeasuredWidth(),//右，下
                            nowTop + childView.getMeasuredHeight());
                    mX += childView.getMeasuredWidth() + childMarginHorizontal * 2;
                }
            }
            mX = 0;
            mY = 0;
            forceLayout = false;
        } else {
            Timber.d("onLayout:unChanged");
        }
    }

    @Override
    public void onClick(View v) {
        // The click has already toggled the button and mCheckedNoter has run, so a match means
        // this click checked it; clearing it keeps the value from being read on a later click.
        boolean clickChecked = mJustChecked == v;
        mJustChecked = null;
        try {
            if (isSingleChoice) {
                int id = (int) v.getTag();
                // A RadioButton click only checks, so this is true unless the state was changed
                // elsewhere; a click on the already checked button keeps it checked and it stays
                // recorded.
                boolean isChecked = ((RadioButton) v).isChecked();
                if (mLastCheckedPosition != -1 && mLastCheckedPosition != id) {//单选策略
                    mViews.get(mLastCheckedPosition).setChecked(false);
                }
                if (isChecked)
                    mLastCheckedPosition = id;
                else
                    mLastCheckedPosition = -1;
                if (listener != null)
                    listener.onItemChecked(this, id, isChecked);
            } else {
                int p = (int) v.getTag();
                RadioButton rb = (RadioButton) v;
                // A click on a checked button leaves it checked, so it is unchecked here to let
                // multi-choice buttons toggle off.
                if (!clickChecked)
                    rb.setChecked(false);
                if (listener != null)
                    listener.onItemChecked(this, p, rb.isChecked());
            }
        } catch (Exception e) {
            Timber.e(e);
        }
    }

    /**
     * 设置选中状况监听器
     *
     * @param l OnCheckedChangedListener
     */
    public void setOnCheckChangedListener(OnCheckedChangedListener l) {
        listener = l;
    }

    /**
     * 设置对应子元素选中状态，若不存在该子元素将返回{@code false}
     *
     * @param position 子元素位置
     * @return 是否设置成功
     */
    public boolean setItemChecked(int position) {
        // In single-choice mode, asking for the position already recorded returns true without
        // touching the button.
        boolean result = false;
        if (position >= 0 && position < mViews.size()) {
            if (isSingleChoice) {
                if (position != mLastCheckedPosition) {
                    if (mLastCheckedPosition >= 0 && mLastCheckedPosition < mViews.size())
                        mViews.get(mLastCheckedPosition).setChecked(false);
                    mLastCheckedPosition = position;
                } else
                    return true;
            }
            mViews.get(position).setChecked(true);
            // setChecked fired mCheckedNoter; clearing it keeps onClick from taking this
            // programmatic check for a click.
            mJustChecked = null;
            result = true;
        }
        return result;
    }

    /**
     * 设置对齐方式
     */
    public void setGravity(int gravity) {
        mGravity = gravity;
        forceLayout = true;
        requestLayout();
    }

    /**
     * @return 是否单选
     */
    public boolean isSingleChoice() {
        return isSingleChoice;
    }

    /**
     * 设置选择模式
     */
    public void setChoiceMode(boolean isSingle) {
        // Dropping to multi-choice first makes getCheckedValues and clearChecked scan every button
        // instead of only the recorded one, so several checked buttons are all cleared before
        // single mode is turned on.
        isSingleChoice = false;
        if (isSingle && getCheckedValues().size() > 1) {
            clearChecked();
            mLastCheckedPosition = -1;
        }
        isSingleChoice = isSingle;
    }

    /**
     * 得到选中状态数组
     *
     * @return int[]
     */
    public int[] getCheckedItems() {
        // Stays null when nothing is checked, so callers get null rather than an empty array.
        int[] result = null;
        if (isSingleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < mViews.size()) {//单选模式直接返回，否则聚合返回
            result = new int[]{mLastCheckedPosition};
        } else {
            // SparseIntArray keeps its keys sorted, so the positions come out in ascending order.
            SparseIntArray checkedPositions = new SparseIntArray();
            for (int i = 0; i < mViews.size(); i++) {
                if (mViews.get(i).isChecked()) {
                    checkedPositions.put(i, i);
                }
            }
            if (checkedPositions.size() != 0) {
                result = new int[checkedPositions.size()];
                for (int i = 0; i < checkedPositions.size(); i++) {
                    result[i] = checkedPositions.keyAt(i);
                }
            }
        }
        return result;
    }

    /**
     * @return 选中的值
     */
    public List<String> getCheckedValues() {
        List<String> list = new ArrayList<>();
        // Returns the buttons' displayed text, not the trimmed entries in mChildValues.
        if (isSingleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < mViews.size()) {
            list.add(mViews.get(mLastCheckedPosition).getText().toString());
        } else {
            for (int i = 0; i < mViews.size(); i++) {
                if (mViews.get(i).isChecked()) {
                    list.add(mViews.get(i).getText().toString());
                }
            }
        }
        return list;
    }

    /**
     * 添加选项
     *
     * @param str
     * @return 索引
     */
    public int append(String str) {
        RadioButton cb = getChild();
        cb.setText(str);
        // The new button's tag and the returned index are both the current childCount, which
        // onMeasure and onLayout reset to the real child count.
        cb.setTag(childCount);   //设置Tag以作选中后的判断
        cb.setOnClickListener(this);
        cb.setOnCheckedChangeListener(mCheckedNoter);
        mViews.add(cb);
        addView(cb);
        mChildValues.add(str);
        childCount++;
        forceLayout = true;
        // Only redraw is requested here; forceLayout makes the next onLayout re-place children.
        postInvalidate();
        return childCount - 1;
    }

    public void addAll(List<String> strList) {
        if (strList != null && strList.size() > 0) {
            for (String str : strList) {
                append(str);
            }
        }
    }

    /**
     * 移除对应位置的child
     *
     * @param index
     * @return 是否成功
     */
    public boolean remove(int index) {
        boolean result = false;
        if (index >= 0 && index < mViews.size()) {
            RadioButton button = mViews.remove(index);
            removeView(button);
            mChildValues.remove(index);
            childCount--;
            forceLayout = true;
            // Positions after the removed one shift down: with button 3 checked, removing 1 makes
            // it 2, and removing 3 clears it to -1.
            if (index <= mLastCheckedPosition) {
                if (mLastCheckedPosition == index)
                    mLastCheckedPosition = -1;
                else mLastCheckedPosition--;
            }
            // Buttons after the removed one are renumbered so their tags match their new
            // positions.
            for (int i = index; i < mViews.size(); i++) {
                mViews.get(i).setTag(i);
            }
            postInvalidate();
            result = true;
        }
        return result;
    }

    /**
     * 在对应位置插入选项，当位置超出范围时返回false
     *
     * @param index
     * @param string
     */
    public boolean insert(int index, String string) {
        boolean result = false;
        if (index >= 0 && index <= mViews.size()) {
            RadioButton cb = getChild();
            cb.setText(string);
            cb.setTag(index);   //设置Tag以作选中后的判断
            cb.setOnClickListener(this);
            cb.setOnCheckedChangeListener(mCheckedNoter);
            mViews.add(index, cb);
            addView(cb, index);
            mChildValues.add(index, string);
            childCount++;
            forceLayout = true;
            // An insert at or before the checked position pushes it one place later; an index
            // equal to the size appends.
            if (index <= mLastCheckedPosition)
                mLastCheckedPosition++;
            for (int i = index; i < mViews.size(); i++) {
                mViews.get(i).setTag(i);
            }
            postInvalidate();
            result = true;
        }
        return result;
    }

    private RadioButton getChild() {
        // Inflating against this group without attaching applies the layout params from the
        // resource's root; callers add the view themselves.
        View v = LayoutInflater.from(getContext()).inflate(childResId, this, false);
        if (v instanceof RadioButton)
            return (RadioButton) v;
        else throw new RuntimeException("The attr child_layout's root must be a RadioButton!");
    }


    /**
     * Clears the checked state of the group.
     */
    public void clearChecked() {
        // In single-choice mode with a recorded position only that button is unchecked; otherwise
        // every checked button is.
        if (isSingleChoice && mLastCheckedPosition >= 0 && mLastCheckedPosition < mViews.size()) {
            mViews.get(mLastCheckedPosition).setChecked(false);
            mLastCheckedPosition = -1;
        } else {
            for (RadioButton r : mViews) {
                if (r.isChecked()) r.setChecked(false);
            }
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is passed on to each option button, so a disabled group ignores clicks
        // on its buttons.
        super.setEnabled(enabled);
        int len = mViews.size();
        if (mViews != null && len > 0) {
            for (View child : mViews) {
                child.setEnabled(enabled);
            }
        }
    }

    /**
     * Called from onClick with the clicked button's position and its state after the click.
     */
    public interface OnCheckedChangedListener {
        /**
         * 子选项点击后的回调
         *
         * @param view      被点击的子选项所在的组
         * @param position  子选项位置
         * @param isChecked 结果：true/false
         */
        void onItemChecked(FlowRadioGroup view, int position, boolean isChecked);
    }

}
