package com.lorritia.core.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

/**
 * Small view utilities: visibility, compound drawables, keyboard, unit conversion and coloured
 * price text. Null views are ignored.
 */
@SuppressWarnings("unused")
public class ViewHelper {
    /** Colour of amounts in price texts. */
    private static final int PRICE_COLOR = Color.parseColor("#0089C8");

    public static void setViewVisible(View view) {
        if (view != null) view.setVisibility(View.VISIBLE);
    }

    /** Shows the view, or hides it (GONE) when gone is true. */
    public static void setViewVisible(View view, boolean gone) {
        if (view != null) view.setVisibility(gone ? View.GONE : View.VISIBLE);
    }

    public static void setViewGone(View view) {
        if (view != null) view.setVisibility(View.GONE);
    }

    public static void setViewInvisible(View view) {
        if (view != null) view.setVisibility(View.INVISIBLE);
    }

    /** Hides the view (GONE) and has its parent laid out again at once. */
    public static void setViewGoneRequest(View view) {
        if (view == null) return;
        view.setVisibility(View.GONE);
        if (view.getParent() != null) view.getParent().requestLayout();
    }

    public static boolean isVisible(View view) {
        return view != null && view.getVisibility() == View.VISIBLE;
    }

    public static void setText(TextView view, CharSequence text) {
        if (view != null) view.setText(text);
    }

    public static Drawable getDrawable(Context context, @DrawableRes int resId) {
        Drawable drawable = ContextCompat.getDrawable(context, resId);
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        return drawable;
    }

    public static void setDrawableStart(TextView view, @DrawableRes int resId) {
        if (view == null) return;
        setDrawableStartCompat(view, getDrawable(view.getContext(), resId));
    }

    public static void setDrawableStartCompat(TextView view, Drawable drawable) {
        if (view == null) return;
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(drawable, current[1], current[2], current[3]);
    }

    /** Start drawable with the given padding (dp) between it and the text. */
    public static void setDrawableStartCompat(TextView view, Drawable drawable, int paddingDp) {
        if (view == null) return;
        setDrawableStartCompat(view, drawable);
        view.setCompoundDrawablePadding(dpToPx(view.getContext(), paddingDp));
    }

    public static void setDrawableEndCompat(TextView view, Drawable drawable) {
        if (view == null) return;
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], current[1], drawable, current[3]);
    }

    public static void setDrawableTopCompat(TextView view, Drawable drawable) {
        if (view == null) return;
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(current[0], drawable, current[2], current[3]);
    }

    public static void setDrawableStartAndEnd(TextView view, Drawable start, Drawable end) {
        if (view == null) return;
        Drawable[] current = view.getCompoundDrawablesRelative();
        view.setCompoundDrawablesRelativeWithIntrinsicBounds(start, current[1], end, current[3]);
    }

    public static void clearCompoundDrawables(TextView view) {
        if (view != null) view.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
    }

    public static void hideKeyboard(View view) {
        if (view == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(View view) {
        if (view == null) return;
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(Context context, float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    /** The text with everything from start on in the price colour. */
    public static SpannableString setPriceColor(String text, int start) {
        String value = text == null ? "" : text;
        return setSpanColor(value, Math.min(Math.max(start, 0), value.length()), value.length(), PRICE_COLOR);
    }

    /** The text with [start, end) in the given colour. */
    public static SpannableString setSpanColor(String text, int start, int end, int color) {
        SpannableString span = new SpannableString(text == null ? "" : text);
        int s = Math.min(Math.max(start, 0), span.length());
        int e = Math.min(Math.max(end, s), span.length());
        span.setSpan(new ForegroundColorSpan(color), s, e, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
