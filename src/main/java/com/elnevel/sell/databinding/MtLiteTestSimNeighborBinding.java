/*
 * Binds a layout that has no root view of its own. inflate adds the layout's children straight
 * into a parent the caller supplies, then binds that parent. bind looks up 46 child views by
 * resource ID in a fixed order. It builds an instance only once every lookup has found a view. The
 * first ID with no matching view ends the search and is named in a NullPointerException, so the
 * binding is either complete or never created.
 */
package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elnevel.sell.R;

/**
 * Instances come only from bind, so every public field below refers to a view found under the same
 * root, and none of them is null.
 */
public final class MtLiteTestSimNeighborBinding implements ViewBinding {
  /**
   * For this binding the root is the parent given to inflate, or the view given to bind, rather
   * than a view the layout itself declares.
   */
  @NonNull
  private final View rootView;

  /**
   * The eci, pci, pd, rsrp, sinr and yxs groups each have six TextViews numbered 1 to 6. Each
   * field name drops the underscores of its ID, so eci11Txt maps to R.id.eci1_1_txt and eci16Txt
   * maps to R.id.eci1_6_txt.
   */
  @NonNull
  public final TextView eci11Txt;

  @NonNull
  public final TextView eci12Txt;

  @NonNull
  public final TextView eci13Txt;

  @NonNull
  public final TextView eci14Txt;

  @NonNull
  public final TextView eci15Txt;

  @NonNull
  public final TextView eci16Txt;

  /**
   * Six LinearLayouts numbered the same way as the text groups: info11Layout maps to
   * R.id.info1_1_layout, through to info16Layout for R.id.info1_6_layout.
   */
  @NonNull
  public final LinearLayout info11Layout;

  @NonNull
  public final LinearLayout info12Layout;

  @NonNull
  public final LinearLayout info13Layout;

  @NonNull
  public final LinearLayout info14Layout;

  @NonNull
  public final LinearLayout info15Layout;

  @NonNull
  public final LinearLayout info16Layout;

  /**
   * line1, neighbor1Layout, sim1Txt and top1View are the only views without a six-member group.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final ConstraintLayout neighbor1Layout;

  @NonNull
  public final TextView pci11Txt;

  @NonNull
  public final TextView pci12Txt;

  @NonNull
  public final TextView pci13Txt;

  @NonNull
  public final TextView pci14Txt;

  @NonNull
  public final TextView pci15Txt;

  @NonNull
  public final TextView pci16Txt;

  @NonNull
  public final TextView pd11Txt;

  @NonNull
  public final TextView pd12Txt;

  @NonNull
  public final TextView pd13Txt;

  @NonNull
  public final TextView pd14Txt;

  @NonNull
  public final TextView pd15Txt;

  @NonNull
  public final TextView pd16Txt;

  @NonNull
  public final TextView rsrp11Txt;

  @NonNull
  public final TextView rsrp12Txt;

  @NonNull
  public final TextView rsrp13Txt;

  @NonNull
  public final TextView rsrp14Txt;

  @NonNull
  public final TextView rsrp15Txt;

  @NonNull
  public final TextView rsrp16Txt;

  @NonNull
  public final TextView sim1Txt;

  @NonNull
  public final TextView sinr11Txt;

  @NonNull
  public final TextView sinr12Txt;

  @NonNull
  public final TextView sinr13Txt;

  @NonNull
  public final TextView sinr14Txt;

  @NonNull
  public final TextView sinr15Txt;

  @NonNull
  public final TextView sinr16Txt;

  @NonNull
  public final LinearLayout top1View;

  @NonNull
  public final TextView yxs11Txt;

  @NonNull
  public final TextView yxs12Txt;

  @NonNull
  public final TextView yxs13Txt;

  @NonNull
  public final TextView yxs14Txt;

  @NonNull
  public final TextView yxs15Txt;

  @NonNull
  public final TextView yxs16Txt;

  /**
   * Stores the 46 views plus the root exactly as bind found them. The parameter order must match
   * the argument list in bind, because several neighbouring parameters share a type and a swap
   * would still compile.
   */
  private MtLiteTestSimNeighborBinding(@NonNull View rootView, @NonNull TextView eci11Txt,
      @NonNull TextView eci12Txt, @NonNull TextView eci13Txt, @NonNull TextView eci14Txt,
      @NonNull TextView eci15Txt, @NonNull TextView eci16Txt, @NonNull LinearLayout info11Layout,
      @NonNull LinearLayout info12Layout, @NonNull LinearLayout info13Layout,
      @NonNull LinearLayout info14Layout, @NonNull LinearLayout info15Layout,
      @NonNull LinearLayout info16Layout, @NonNull View line1,
      @NonNull ConstraintLayout neighbor1Layout, @NonNull TextView pci11Txt,
      @NonNull TextView pci12Txt, @NonNull TextView pci13Txt, @NonNull TextView pci14Txt,
      @NonNull TextView pci15Txt, @NonNull TextView pci16Txt, @NonNull TextView pd11Txt,
      @NonNull TextView pd12Txt, @NonNull TextView pd13Txt, @NonNull TextView pd14Txt,
      @NonNull TextView pd15Txt, @NonNull TextView pd16Txt, @NonNull TextView rsrp11Txt,
      @NonNull TextView rsrp12Txt, @NonNull TextView rsrp13Txt, @NonNull TextView rsrp14Txt,
      @NonNull TextView rsrp15Txt, @NonNull TextView rsrp16Txt, @NonNull TextView sim1Txt,
      @NonNull TextView sinr11Txt, @NonNull TextView sinr12Txt, @NonNull TextView sinr13Txt,
      @NonNull TextView sinr14Txt, @NonNull TextView sinr15Txt, @NonNull TextView sinr16Txt,
      @NonNull LinearLayout top1View, @NonNull TextView yxs11Txt, @NonNull TextView yxs12Txt,
      @NonNull TextView yxs13Txt, @NonNull TextView yxs14Txt, @NonNull TextView yxs15Txt,
      @NonNull TextView yxs16Txt) {
    this.rootView = rootView;
    this.eci11Txt = eci11Txt;
    this.eci12Txt = eci12Txt;
    this.eci13Txt = eci13Txt;
    this.eci14Txt = eci14Txt;
    this.eci15Txt = eci15Txt;
    this.eci16Txt = eci16Txt;
    this.info11Layout = info11Layout;
    this.info12Layout = info12Layout;
    this.info13Layout = info13Layout;
    this.info14Layout = info14Layout;
    this.info15Layout = info15Layout;
    this.info16Layout = info16Layout;
    this.line1 = line1;
    this.neighbor1Layout = neighbor1Layout;
    this.pci11Txt = pci11Txt;
    this.pci12Txt = pci12Txt;
    this.pci13Txt = pci13Txt;
    this.pci14Txt = pci14Txt;
    this.pci15Txt = pci15Txt;
    this.pci16Txt = pci16Txt;
    this.pd11Txt = pd11Txt;
    this.pd12Txt = pd12Txt;
    this.pd13Txt = pd13Txt;
    this.pd14Txt = pd14Txt;
    this.pd15Txt = pd15Txt;
    this.pd16Txt = pd16Txt;
    this.rsrp11Txt = rsrp11Txt;
    this.rsrp12Txt = rsrp12Txt;
    this.rsrp13Txt = rsrp13Txt;
    this.rsrp14Txt = rsrp14Txt;
    this.rsrp15Txt = rsrp15Txt;
    this.rsrp16Txt = rsrp16Txt;
    this.sim1Txt = sim1Txt;
    this.sinr11Txt = sinr11Txt;
    this.sinr12Txt = sinr12Txt;
    this.sinr13Txt = sinr13Txt;
    this.sinr14Txt = sinr14Txt;
    this.sinr15Txt = sinr15Txt;
    this.sinr16Txt = sinr16Txt;
    this.top1View = top1View;
    this.yxs11Txt = yxs11Txt;
    this.yxs12Txt = yxs12Txt;
    this.yxs13Txt = yxs13Txt;
    this.yxs14Txt = yxs14Txt;
    this.yxs15Txt = yxs15Txt;
    this.yxs16Txt = yxs16Txt;
  }

  @Override
  @NonNull
  public View getRoot() {
    // Returns the parent the layout was merged into, not a view created by the inflation, so
    // detaching it would also detach any other children of that parent.
    return rootView;
  }

  /**
   * Unlike many bindings, this class has no inflate variant without a parent, because the layout's
   * views need a container to be added to.
   */
  @NonNull
  public static MtLiteTestSimNeighborBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check is explicit because the parent becomes the binding's root, and inflating without
    // one would leave the views with nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent, so the layout's children are
    // appended to parent and the call's return value is not needed.
    inflater.inflate(R.layout.mt_lite_test_sim_neighbor, parent);
    // The lookups search all of parent. If parent already holds views with these IDs, for example
    // from an earlier call, the search may return those earlier views instead of the ones just
    // added.
    return bind(parent);
  }

  /**
   * Works for any view whose descendants carry all 46 IDs. Lookups run in ID alphabetical order,
   * eci first and yxs last, and stop at the first miss.
   */
  @NonNull
  public static MtLiteTestSimNeighborBinding bind(@NonNull View rootView) {
    // Declared outside the labelled block so it still holds the ID of the failed lookup after a
    // break jumps out.
    int id;
    // Every break leaves this block and skips the return, landing on the error path below. Falling
    // through to the return means every lookup succeeded.
    missingId: {
      id = R.id.eci1_1_txt;
      // findChildViewById searches the children of rootView but not rootView itself. Its result is
      // cast to the declared type, so a view that has the ID but is of another class fails with
      // ClassCastException, not the missing-view error.
      TextView eci11Txt = ViewBindings.findChildViewById(rootView, id);
      // Example: if R.id.info1_3_layout is absent, the six eci lookups and info1_1 and info1_2
      // succeed, then id is set to info1_3_layout and this pattern breaks. The remaining lookups
      // never run.
      if (eci11Txt == null) {
        break missingId;
      }

      id = R.id.eci1_2_txt;
      TextView eci12Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci12Txt == null) {
        break missingId;
      }

      id = R.id.eci1_3_txt;
      TextView eci13Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci13Txt == null) {
        break missingId;
      }

      id = R.id.eci1_4_txt;
      TextView eci14Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci14Txt == null) {
        break missingId;
      }

      id = R.id.eci1_5_txt;
      TextView eci15Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci15Txt == null) {
        break missingId;
      }

      id = R.id.eci1_6_txt;
      TextView eci16Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci16Txt == null) {
        break missingId;
      }

      id = R.id.info1_1_layout;
      LinearLayout info11Layout = ViewBindings.findChildViewById(rootView, id);
      if (info11Layout == null) {
        break missingId;
      }

      id = R.id.info1_2_layout;
      LinearLayout info12Layout = ViewBindings.findChildViewById(rootView, id);
      if (info12Layout == null) {
        break missingId;
      }

      id = R.id.info1_3_layout;
      LinearLayout info13Layout = ViewBindings.findChildViewById(rootView, id);
      if (info13Layout == null) {
        break missingId;
      }

      id = R.id.info1_4_layout;
      LinearLayout info14Layout = ViewBindings.findChildViewById(rootView, id);
      if (info14Layout == null) {
        break missingId;
      }

      id = R.id.info1_5_layout;
      LinearLayout info15Layout = ViewBindings.findChildViewById(rootView, id);
      if (info15Layout == null) {
        break missingId;
      }

      id = R.id.info1_6_layout;
      LinearLayout info16Layout = ViewBindings.findChildViewById(rootView, id);
      if (info16Layout == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = ViewBindings.findChildViewById(rootView, id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.neighbor1_layout;
      ConstraintLayout neighbor1Layout = ViewBindings.findChildViewById(rootView, id);
      if (neighbor1Layout == null) {
        break missingId;
      }

      id = R.id.pci1_1_txt;
      TextView pci11Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci11Txt == null) {
        break missingId;
      }

      id = R.id.pci1_2_txt;
      TextView pci12Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci12Txt == null) {
        break missingId;
      }

      id = R.id.pci1_3_txt;
      TextView pci13Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci13Txt == null) {
        break missingId;
      }

      id = R.id.pci1_4_txt;
      TextView pci14Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci14Txt == null) {
        break missingId;
      }

      id = R.id.pci1_5_txt;
      TextView pci15Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci15Txt == null) {
        break missingId;
      }

      id = R.id.pci1_6_txt;
      TextView pci16Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci16Txt == null) {
        break missingId;
      }

      id = R.id.pd1_1_txt;
      TextView pd11Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd11Txt == null) {
        break missingId;
      }

      id = R.id.pd1_2_txt;
      TextView pd12Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd12Txt == null) {
        break missingId;
      }

      id = R.id.pd1_3_txt;
      TextView pd13Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd13Txt == null) {
        break missingId;
      }

      id = R.id.pd1_4_txt;
      TextView pd14Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd14Txt == null) {
        break missingId;
      }

      id = R.id.pd1_5_txt;
      TextView pd15Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd15Txt == null) {
        break missingId;
      }

      id = R.id.pd1_6_txt;
      TextView pd16Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd16Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_1_txt;
      TextView rsrp11Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp11Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_2_txt;
      TextView rsrp12Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp12Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_3_txt;
      TextView rsrp13Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp13Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_4_txt;
      TextView rsrp14Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp14Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_5_txt;
      TextView rsrp15Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp15Txt == null) {
        break missingId;
      }

      id = R.id.rsrp1_6_txt;
      TextView rsrp16Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp16Txt == null) {
        break missingId;
      }

      // sim1Txt sits alphabetically between the rsrp and sinr groups, which is why it is looked up
      // here in the middle of the six-member groups.
      id = R.id.sim1_txt;
      TextView sim1Txt = ViewBindings.findChildViewById(rootView, id);
      if (sim1Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_1_txt;
      TextView sinr11Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr11Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_2_txt;
      TextView sinr12Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr12Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_3_txt;
      TextView sinr13Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr13Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_4_txt;
      TextView sinr14Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr14Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_5_txt;
      TextView sinr15Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr15Txt == null) {
        break missingId;
      }

      id = R.id.sinr1_6_txt;
      TextView sinr16Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr16Txt == null) {
        break missingId;
      }

      id = R.id.top1_view;
      LinearLayout top1View = ViewBindings.findChildViewById(rootView, id);
      if (top1View == null) {
        break missingId;
      }

      id = R.id.yxs1_1_txt;
      TextView yxs11Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs11Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_2_txt;
      TextView yxs12Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs12Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_3_txt;
      TextView yxs13Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs13Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_4_txt;
      TextView yxs14Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs14Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_5_txt;
      TextView yxs15Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs15Txt == null) {
        break missingId;
      }

      id = R.id.yxs1_6_txt;
      TextView yxs16Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs16Txt == null) {
        break missingId;
      }

      // The root is passed as a plain View, with no cast, because this layout does not fix the
      // container's class.
      return new MtLiteTestSimNeighborBinding(rootView, eci11Txt, eci12Txt, eci13Txt, eci14Txt,
          eci15Txt, eci16Txt, info11Layout, info12Layout, info13Layout, info14Layout, info15Layout,
          info16Layout, line1, neighbor1Layout, pci11Txt, pci12Txt, pci13Txt, pci14Txt, pci15Txt,
          pci16Txt, pd11Txt, pd12Txt, pd13Txt, pd14Txt, pd15Txt, pd16Txt, rsrp11Txt, rsrp12Txt,
          rsrp13Txt, rsrp14Txt, rsrp15Txt, rsrp16Txt, sim1Txt, sinr11Txt, sinr12Txt, sinr13Txt,
          sinr14Txt, sinr15Txt, sinr16Txt, top1View, yxs11Txt, yxs12Txt, yxs13Txt, yxs14Txt,
          yxs15Txt, yxs16Txt);
    }
    // getResourceName turns the failed ID into its full resource name, such as the package
    // followed by :id/info1_3_layout, so the message names the missing view instead of a bare
    // integer.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown here for a missing view, not for a null argument, so callers
    // catching it cannot tell the two cases apart by type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
