package com.elnevel.sell.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elnevel.sell.R;

/**
 * Binds the merge layout mt_lite_test_sim_neighbor2: six rows of second-SIM neighbour cell values; the parent passed to bind is the root.
 */
public final class MtLiteTestSimNeighbor2Binding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout neighbor2Layout;

  @NonNull
  public final LinearLayout info21Layout;

  @NonNull
  public final TextView yxs21Txt;

  @NonNull
  public final TextView eci21Txt;

  @NonNull
  public final TextView pci21Txt;

  @NonNull
  public final TextView pd21Txt;

  @NonNull
  public final TextView rsrp21Txt;

  @NonNull
  public final TextView sinr21Txt;

  @NonNull
  public final LinearLayout info22Layout;

  @NonNull
  public final TextView yxs22Txt;

  @NonNull
  public final TextView eci22Txt;

  @NonNull
  public final TextView pci22Txt;

  @NonNull
  public final TextView pd22Txt;

  @NonNull
  public final TextView rsrp22Txt;

  @NonNull
  public final TextView sinr22Txt;

  @NonNull
  public final LinearLayout info23Layout;

  @NonNull
  public final TextView yxs23Txt;

  @NonNull
  public final TextView eci23Txt;

  @NonNull
  public final TextView pci23Txt;

  @NonNull
  public final TextView pd23Txt;

  @NonNull
  public final TextView rsrp23Txt;

  @NonNull
  public final TextView sinr23Txt;

  @NonNull
  public final LinearLayout info24Layout;

  @NonNull
  public final TextView yxs24Txt;

  @NonNull
  public final TextView eci24Txt;

  @NonNull
  public final TextView pci24Txt;

  @NonNull
  public final TextView pd24Txt;

  @NonNull
  public final TextView rsrp24Txt;

  @NonNull
  public final TextView sinr24Txt;

  @NonNull
  public final LinearLayout info25Layout;

  @NonNull
  public final TextView yxs25Txt;

  @NonNull
  public final TextView eci25Txt;

  @NonNull
  public final TextView pci25Txt;

  @NonNull
  public final TextView pd25Txt;

  @NonNull
  public final TextView rsrp25Txt;

  @NonNull
  public final TextView sinr25Txt;

  @NonNull
  public final LinearLayout info26Layout;

  @NonNull
  public final TextView yxs26Txt;

  @NonNull
  public final TextView eci26Txt;

  @NonNull
  public final TextView pci26Txt;

  @NonNull
  public final TextView pd26Txt;

  @NonNull
  public final TextView rsrp26Txt;

  @NonNull
  public final TextView sinr26Txt;

  private MtLiteTestSimNeighbor2Binding(@NonNull View rootView,
      @NonNull LinearLayout neighbor2Layout,
      @NonNull LinearLayout info21Layout,
      @NonNull TextView yxs21Txt,
      @NonNull TextView eci21Txt,
      @NonNull TextView pci21Txt,
      @NonNull TextView pd21Txt,
      @NonNull TextView rsrp21Txt,
      @NonNull TextView sinr21Txt,
      @NonNull LinearLayout info22Layout,
      @NonNull TextView yxs22Txt,
      @NonNull TextView eci22Txt,
      @NonNull TextView pci22Txt,
      @NonNull TextView pd22Txt,
      @NonNull TextView rsrp22Txt,
      @NonNull TextView sinr22Txt,
      @NonNull LinearLayout info23Layout,
      @NonNull TextView yxs23Txt,
      @NonNull TextView eci23Txt,
      @NonNull TextView pci23Txt,
      @NonNull TextView pd23Txt,
      @NonNull TextView rsrp23Txt,
      @NonNull TextView sinr23Txt,
      @NonNull LinearLayout info24Layout,
      @NonNull TextView yxs24Txt,
      @NonNull TextView eci24Txt,
      @NonNull TextView pci24Txt,
      @NonNull TextView pd24Txt,
      @NonNull TextView rsrp24Txt,
      @NonNull TextView sinr24Txt,
      @NonNull LinearLayout info25Layout,
      @NonNull TextView yxs25Txt,
      @NonNull TextView eci25Txt,
      @NonNull TextView pci25Txt,
      @NonNull TextView pd25Txt,
      @NonNull TextView rsrp25Txt,
      @NonNull TextView sinr25Txt,
      @NonNull LinearLayout info26Layout,
      @NonNull TextView yxs26Txt,
      @NonNull TextView eci26Txt,
      @NonNull TextView pci26Txt,
      @NonNull TextView pd26Txt,
      @NonNull TextView rsrp26Txt,
      @NonNull TextView sinr26Txt) {
    this.rootView = rootView;
    this.neighbor2Layout = neighbor2Layout;
    this.info21Layout = info21Layout;
    this.yxs21Txt = yxs21Txt;
    this.eci21Txt = eci21Txt;
    this.pci21Txt = pci21Txt;
    this.pd21Txt = pd21Txt;
    this.rsrp21Txt = rsrp21Txt;
    this.sinr21Txt = sinr21Txt;
    this.info22Layout = info22Layout;
    this.yxs22Txt = yxs22Txt;
    this.eci22Txt = eci22Txt;
    this.pci22Txt = pci22Txt;
    this.pd22Txt = pd22Txt;
    this.rsrp22Txt = rsrp22Txt;
    this.sinr22Txt = sinr22Txt;
    this.info23Layout = info23Layout;
    this.yxs23Txt = yxs23Txt;
    this.eci23Txt = eci23Txt;
    this.pci23Txt = pci23Txt;
    this.pd23Txt = pd23Txt;
    this.rsrp23Txt = rsrp23Txt;
    this.sinr23Txt = sinr23Txt;
    this.info24Layout = info24Layout;
    this.yxs24Txt = yxs24Txt;
    this.eci24Txt = eci24Txt;
    this.pci24Txt = pci24Txt;
    this.pd24Txt = pd24Txt;
    this.rsrp24Txt = rsrp24Txt;
    this.sinr24Txt = sinr24Txt;
    this.info25Layout = info25Layout;
    this.yxs25Txt = yxs25Txt;
    this.eci25Txt = eci25Txt;
    this.pci25Txt = pci25Txt;
    this.pd25Txt = pd25Txt;
    this.rsrp25Txt = rsrp25Txt;
    this.sinr25Txt = sinr25Txt;
    this.info26Layout = info26Layout;
    this.yxs26Txt = yxs26Txt;
    this.eci26Txt = eci26Txt;
    this.pci26Txt = pci26Txt;
    this.pd26Txt = pd26Txt;
    this.rsrp26Txt = rsrp26Txt;
    this.sinr26Txt = sinr26Txt;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MtLiteTestSimNeighbor2Binding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.mt_lite_test_sim_neighbor2, parent);
    return bind(parent);
  }

  @NonNull
  public static MtLiteTestSimNeighbor2Binding bind(@NonNull View rootView) {
    // Each view is looked up by id; the first one missing is named in the exception.
    int id;
    missingId: {
      id = R.id.neighbor2_layout;
      LinearLayout neighbor2Layout = ViewBindings.findChildViewById(rootView, id);
      if (neighbor2Layout == null) {
        break missingId;
      }

      id = R.id.info2_1_layout;
      LinearLayout info21Layout = ViewBindings.findChildViewById(rootView, id);
      if (info21Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_1_txt;
      TextView yxs21Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs21Txt == null) {
        break missingId;
      }

      id = R.id.eci2_1_txt;
      TextView eci21Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci21Txt == null) {
        break missingId;
      }

      id = R.id.pci2_1_txt;
      TextView pci21Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci21Txt == null) {
        break missingId;
      }

      id = R.id.pd2_1_txt;
      TextView pd21Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd21Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_1_txt;
      TextView rsrp21Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp21Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_1_txt;
      TextView sinr21Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr21Txt == null) {
        break missingId;
      }

      id = R.id.info2_2_layout;
      LinearLayout info22Layout = ViewBindings.findChildViewById(rootView, id);
      if (info22Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_2_txt;
      TextView yxs22Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs22Txt == null) {
        break missingId;
      }

      id = R.id.eci2_2_txt;
      TextView eci22Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci22Txt == null) {
        break missingId;
      }

      id = R.id.pci2_2_txt;
      TextView pci22Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci22Txt == null) {
        break missingId;
      }

      id = R.id.pd2_2_txt;
      TextView pd22Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd22Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_2_txt;
      TextView rsrp22Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp22Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_2_txt;
      TextView sinr22Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr22Txt == null) {
        break missingId;
      }

      id = R.id.info2_3_layout;
      LinearLayout info23Layout = ViewBindings.findChildViewById(rootView, id);
      if (info23Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_3_txt;
      TextView yxs23Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs23Txt == null) {
        break missingId;
      }

      id = R.id.eci2_3_txt;
      TextView eci23Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci23Txt == null) {
        break missingId;
      }

      id = R.id.pci2_3_txt;
      TextView pci23Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci23Txt == null) {
        break missingId;
      }

      id = R.id.pd2_3_txt;
      TextView pd23Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd23Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_3_txt;
      TextView rsrp23Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp23Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_3_txt;
      TextView sinr23Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr23Txt == null) {
        break missingId;
      }

      id = R.id.info2_4_layout;
      LinearLayout info24Layout = ViewBindings.findChildViewById(rootView, id);
      if (info24Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_4_txt;
      TextView yxs24Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs24Txt == null) {
        break missingId;
      }

      id = R.id.eci2_4_txt;
      TextView eci24Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci24Txt == null) {
        break missingId;
      }

      id = R.id.pci2_4_txt;
      TextView pci24Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci24Txt == null) {
        break missingId;
      }

      id = R.id.pd2_4_txt;
      TextView pd24Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd24Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_4_txt;
      TextView rsrp24Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp24Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_4_txt;
      TextView sinr24Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr24Txt == null) {
        break missingId;
      }

      id = R.id.info2_5_layout;
      LinearLayout info25Layout = ViewBindings.findChildViewById(rootView, id);
      if (info25Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_5_txt;
      TextView yxs25Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs25Txt == null) {
        break missingId;
      }

      id = R.id.eci2_5_txt;
      TextView eci25Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci25Txt == null) {
        break missingId;
      }

      id = R.id.pci2_5_txt;
      TextView pci25Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci25Txt == null) {
        break missingId;
      }

      id = R.id.pd2_5_txt;
      TextView pd25Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd25Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_5_txt;
      TextView rsrp25Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp25Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_5_txt;
      TextView sinr25Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr25Txt == null) {
        break missingId;
      }

      id = R.id.info2_6_layout;
      LinearLayout info26Layout = ViewBindings.findChildViewById(rootView, id);
      if (info26Layout == null) {
        break missingId;
      }

      id = R.id.yxs2_6_txt;
      TextView yxs26Txt = ViewBindings.findChildViewById(rootView, id);
      if (yxs26Txt == null) {
        break missingId;
      }

      id = R.id.eci2_6_txt;
      TextView eci26Txt = ViewBindings.findChildViewById(rootView, id);
      if (eci26Txt == null) {
        break missingId;
      }

      id = R.id.pci2_6_txt;
      TextView pci26Txt = ViewBindings.findChildViewById(rootView, id);
      if (pci26Txt == null) {
        break missingId;
      }

      id = R.id.pd2_6_txt;
      TextView pd26Txt = ViewBindings.findChildViewById(rootView, id);
      if (pd26Txt == null) {
        break missingId;
      }

      id = R.id.rsrp2_6_txt;
      TextView rsrp26Txt = ViewBindings.findChildViewById(rootView, id);
      if (rsrp26Txt == null) {
        break missingId;
      }

      id = R.id.sinr2_6_txt;
      TextView sinr26Txt = ViewBindings.findChildViewById(rootView, id);
      if (sinr26Txt == null) {
        break missingId;
      }

      return new MtLiteTestSimNeighbor2Binding(rootView,
          neighbor2Layout,
          info21Layout,
          yxs21Txt,
          eci21Txt,
          pci21Txt,
          pd21Txt,
          rsrp21Txt,
          sinr21Txt,
          info22Layout,
          yxs22Txt,
          eci22Txt,
          pci22Txt,
          pd22Txt,
          rsrp22Txt,
          sinr22Txt,
          info23Layout,
          yxs23Txt,
          eci23Txt,
          pci23Txt,
          pd23Txt,
          rsrp23Txt,
          sinr23Txt,
          info24Layout,
          yxs24Txt,
          eci24Txt,
          pci24Txt,
          pd24Txt,
          rsrp24Txt,
          sinr24Txt,
          info25Layout,
          yxs25Txt,
          eci25Txt,
          pci25Txt,
          pd25Txt,
          rsrp25Txt,
          sinr25Txt,
          info26Layout,
          yxs26Txt,
          eci26Txt,
          pci26Txt,
          pd26Txt,
          rsrp26Txt,
          sinr26Txt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
