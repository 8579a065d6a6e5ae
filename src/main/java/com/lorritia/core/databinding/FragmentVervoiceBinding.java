/*
 * Inflates the fragment_vervoice layout and holds typed references to its LinearLayout root, an
 * AppCompatButton, a ContentLoadingProgressBar and two TextViews. Both inflate overloads inflate
 * without attaching, optionally add the root to the parent, then call bind. bind looks the four
 * children up by id and throws a NullPointerException naming the first one not found.
 */
package com.lorritia.core.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.lorritia.core.R;

public final class FragmentVervoiceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton executeBtn;

  @NonNull
  public final ContentLoadingProgressBar loadProgress;

  @NonNull
  public final TextView messageText;

  @NonNull
  public final TextView tipsText;

  private FragmentVervoiceBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton executeBtn, @NonNull ContentLoadingProgressBar loadProgress,
      @NonNull TextView messageText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.executeBtn = executeBtn;
    this.loadProgress = loadProgress;
    this.messageText = messageText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVervoiceBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience overload: with a null parent and no attach, the root carries no parent-derived
    // layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVervoiceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_vervoice, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVervoiceBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Each step records its id before searching. For example, if execute_btn and load_progress are
    // found but message_text is not, the break leaves id at R.id.message_text and tips_text is
    // never checked.
    missingId: {
      id = R.id.execute_btn;
      // findChildViewById is generic, so a view with this id but of another class fails the
      // implied cast with ClassCastException instead of returning null.
      AppCompatButton executeBtn = ViewBindings.findChildViewById(rootView, id);
      if (executeBtn == null) {
        break missingId;
      }

      id = R.id.load_progress;
      ContentLoadingProgressBar loadProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadProgress == null) {
        break missingId;
      }

      id = R.id.message_text;
      TextView messageText = ViewBindings.findChildViewById(rootView, id);
      if (messageText == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // Only reached once all four lookups returned non-null; the root must also be a LinearLayout
      // for this cast.
      return new FragmentVervoiceBinding((LinearLayout) rootView, executeBtn, loadProgress,
          messageText, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
