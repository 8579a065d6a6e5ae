/*
 * Accepts an inserted chunk only when all its characters are letters, digits, common CJK
 * ideographs or the listed symbols; any other chunk is replaced with nothing.
 */
package com.lorritia.core.ui.widget.input.filters;

import android.text.InputFilter;
import android.text.Spanned;

import com.lorritia.core.helper.InputHelper;

public class InputPassportNameFilter implements InputFilter {

  @Override
  public CharSequence filter(
      CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
    // Whatever InputHelper.isEmpty accepts is returned unchanged without being tested against the
    // pattern.
    if (InputHelper.isEmpty(source)) { // for backspace
      return source;
    }
    // Inside the class, | is a literal bar and · a middle dot, so "AB·CD" passes while the space
    // in "AB CD" makes the insertion empty.
    if (String.valueOf(source).matches("[a-zA-Z0-9|\\u4e00-\\u9fa5~`!@#$%^&*()_+.,/{}·]+")) {
      return source;
    }
    return "";
  }

}
