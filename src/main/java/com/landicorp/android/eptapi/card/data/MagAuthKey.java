/*
 * Holds four integer settings, a region id, a kap number, a key system and a key id, as a CStruct
 * subclass. getDeclaredMemberNames names these fields in a fixed order alongside plain getters and
 * setters.
 */
package com.landicorp.android.eptapi.card.data;

import com.landicorp.android.eptapi.utils.CStruct;

public class MagAuthKey extends CStruct {
  private int regionId;
  private int kapNum;
  private int keySystem;
  private int keyId;

  /**
   * Short form that sets regionId and keySystem to 0 and keeps only the two given values.
   */
  public MagAuthKey(int kapNum, int keyId) {
    this.regionId = 0;
    this.kapNum = kapNum;
    this.keySystem = 0;
    this.keyId = keyId;
  }

  public MagAuthKey(int regionId, int kapNum, int keySystem, int keyId) {
    this.regionId = regionId;
    this.kapNum = kapNum;
    this.keySystem = keySystem;
    this.keyId = keyId;
  }

  /**
   * Returns a new array on each call, with names in declaration order: regionId, kapNum,
   * keySystem, keyId.
   */
  @Override
  public String[] getDeclaredMemberNames() {
    String[] memberNames = new String[4];
    memberNames[0] = "regionId";
    memberNames[1] = "kapNum";
    memberNames[2] = "keySystem";
    memberNames[3] = "keyId";
    return memberNames;
  }

  public int getKapNum() {
    return this.kapNum;
  }

  public int getKeyId() {
    return this.keyId;
  }

  public int getKeySystem() {
    return this.keySystem;
  }

  public int getRegionId() {
    return this.regionId;
  }

  public void setKapNum(int kapNum) {
    this.kapNum = kapNum;
  }

  public void setKeyId(int keyId) {
    this.keyId = keyId;
  }

  public void setKeySystem(int keySystem) {
    this.keySystem = keySystem;
  }

  public void setRegionId(int regionId) {
    this.regionId = regionId;
  }
}
