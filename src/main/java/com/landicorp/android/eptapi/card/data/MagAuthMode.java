/*
 * Holds a mode, a padding value and a padding byte array as a CStruct subclass, with
 * getDeclaredMemberNames listing those three fields in order.
 */
package com.landicorp.android.eptapi.card.data;

import com.landicorp.android.eptapi.utils.CStruct;

public class MagAuthMode extends CStruct {
  private int mode;
  private int padding;
  /**
   * Starts as an empty array, so the one- and two-argument constructors never leave it null.
   */
  private byte[] paddingData = new byte[0];

  public MagAuthMode(int mode) {
    this.mode = mode;
    this.padding = 0;
  }

  public MagAuthMode(int mode, int padding) {
    this.mode = mode;
    this.padding = padding;
  }

  public MagAuthMode(int mode, int padding, byte[] paddingData) {
    this.mode = mode;
    this.padding = padding;
    this.paddingData = paddingData;
  }

  @Override
  public String[] getDeclaredMemberNames() {
    String[] memberNames = new String[3];
    memberNames[0] = "mode";
    memberNames[1] = "padding";
    memberNames[2] = "paddingData";
    return memberNames;
  }

  public int getMode() {
    return this.mode;
  }

  public int getPadding() {
    return this.padding;
  }

  /**
   * Returns the stored array itself, so changes made by the caller show up in this object.
   */
  public byte[] getPaddingData() {
    return this.paddingData;
  }

  public void setMode(int mode) {
    this.mode = mode;
  }

  public void setPadding(int padding) {
    this.padding = padding;
  }

  public void setPaddingData(byte[] paddingData) {
    // A null argument is ignored and the current array is kept.
    if (paddingData != null) {
      this.paddingData = paddingData;
    }
  }
}
