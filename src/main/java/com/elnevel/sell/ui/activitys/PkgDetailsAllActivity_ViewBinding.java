/*
 * Looks up the three required views of PkgDetailsAllActivity inside a source view and assigns them
 * to its package-private fields. unbind() nulls those fields again. The target reference is
 * cleared on the first unbind(), so a second call throws.
 */
package com.elnevel.sell.ui.activitys;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elnevel.sell.R;

public class PkgDetailsAllActivity_ViewBinding implements Unbinder {
  private PkgDetailsAllActivity target;

  @UiThread
  public PkgDetailsAllActivity_ViewBinding(PkgDetailsAllActivity target) {
    // The single-argument form searches the activity's whole window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PkgDetailsAllActivity_ViewBinding(PkgDetailsAllActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted field
    // name goes into the message.
    target.mDetails = Utils.findRequiredViewAsType(source, R.id.web_detail, "field 'mDetails'", WebView.class);
    target.mPkgname = Utils.findRequiredViewAsType(source, R.id.tv_pkgname, "field 'mPkgname'", TextView.class);
    target.mSelect = Utils.findRequiredViewAsType(source, R.id.select_btn, "field 'mSelect'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PkgDetailsAllActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDetails = null;
    target.mPkgname = null;
    target.mSelect = null;
  }
}
