/*
 * Gives typed, non-null handles to the four views of the activity_pkg_details_all layout, whose
 * root is a LinearLayout: a select button, a text view, a top bar and a WebView2. inflate hands
 * the inflated root to bind, which looks each id up below it and either returns a complete
 * instance or throws, naming the first id not found.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;
import com.obmemex.shared.ui.view.TopBar;
import com.obmemex.shared.ui.webview.WebView2;

public final class ActivityPkgDetailsAllBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatButton selectBtn;

  @NonNull
  public final TextView selectPkg;

  @NonNull
  public final TopBar topbar;

  @NonNull
  public final WebView2 webView;

  /**
   * Called only by bind, once all four views were found.
   */
  private ActivityPkgDetailsAllBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatButton selectBtn, @NonNull TextView selectPkg, @NonNull TopBar topbar,
      @NonNull WebView2 webView) {
    this.rootView = rootView;
    this.selectBtn = selectBtn;
    this.selectPkg = selectPkg;
    this.topbar = topbar;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPkgDetailsAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPkgDetailsAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the call returns the layout's root for bind; when attachToParent is
    // true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_pkg_details_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPkgDetailsAllBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    missingId: {
      // Order matters for the error: if select_btn and web_view are both absent, only select_btn
      // is named.
      id = R.id.select_btn;
      AppCompatButton selectBtn = ViewBindings.findChildViewById(rootView, id);
      if (selectBtn == null) {
        break missingId;
      }

      id = R.id.select_pkg;
      TextView selectPkg = ViewBindings.findChildViewById(rootView, id);
      if (selectPkg == null) {
        break missingId;
      }

      // TopBar here is the com.obmemex.shared.ui.view class, not the com.lorritia one used elsewhere. The
      // layout tag must be compatible, or the assignment throws ClassCastException.
      id = R.id.topbar;
      TopBar topbar = ViewBindings.findChildViewById(rootView, id);
      if (topbar == null) {
        break missingId;
      }

      id = R.id.web_view;
      // WebView2 is a custom class; a view of another type with this id throws ClassCastException
      // here instead of the missing-view error.
      WebView2 webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // Casting to LinearLayout throws ClassCastException if the layout's root is another type,
      // even after all four lookups succeeded.
      return new ActivityPkgDetailsAllBinding((LinearLayout) rootView, selectBtn, selectPkg, topbar,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
