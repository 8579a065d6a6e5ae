/*
 * Mutable record of one SIM card's identifiers, carrier names and slot and subscription numbers.
 * It can be serialized and shallow-copied. toString writes all thirteen fields into a JSONObject
 * under their own names. CellInfo parses that text back to nest the card inside its own JSON.
 */
package com.cytenix.collectdatalib.bean;

import java.io.Serializable;

import sdk.collect.cell.util.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SimCardInfo implements Serializable, Cloneable {
   public String carrierName;
   public String displayName;
   public String iccid;
   public String imei;
   public String imsi;
   public int indexId;
   public boolean isMainCard;
   /**
    * mcc and mnc are ints, so an unset value is 0, not absent. It still appears in toString output
    * as 0.
    */
   public int mcc;
   public String meid;
   public int mnc;
   public String number;
   public int slotId;
   public int subId;

   public String getCarrierName() {
      return this.carrierName;
   }

   public String getDisplayName() {
      return this.displayName;
   }

   public String getIccid() {
      return this.iccid;
   }

   public String getImei() {
      return this.imei;
   }

   public String getImsi() {
      return this.imsi;
   }

   public int getIndexId() {
      return this.indexId;
   }

   public int getMcc() {
      return this.mcc;
   }

   public String getMeid() {
      return this.meid;
   }

   public int getMnc() {
      return this.mnc;
   }

   public String getNumber() {
      return this.number;
   }

   public int getSlotId() {
      return this.slotId;
   }

   public int getSubId() {
      return this.subId;
   }

   public boolean isMainCard() {
      return this.isMainCard;
   }

   public void setCarrierName(String carrierName) {
      this.carrierName = carrierName;
   }

   public void setDisplayName(String displayName) {
      this.displayName = displayName;
   }

   public void setIccid(String iccid) {
      this.iccid = iccid;
   }

   public void setImei(String imei) {
      this.imei = imei;
   }

   public void setImsi(String imsi) {
      this.imsi = imsi;
   }

   public void setIndexId(int indexId) {
      this.indexId = indexId;
   }

   public void setMainCard(boolean isMainCard) {
      this.isMainCard = isMainCard;
   }

   public void setMcc(int mcc) {
      this.mcc = mcc;
   }

   public void setMeid(String meid) {
      this.meid = meid;
   }

   public void setMnc(int mnc) {
      this.mnc = mnc;
   }

   public void setNumber(String number) {
      this.number = number;
   }

   public void setSlotId(int slotId) {
      this.slotId = slotId;
   }

   public void setSubId(int subId) {
      this.subId = subId;
   }

   /**
    * Strings are immutable and the rest are primitives, so the shallow copy made by clone is
    * independent of the original.
    */
   @Override
   public String toString() {
      // With org.json, putting a null value removes the key. An unset iccid therefore leaves no
      // "iccid" key in the output, while the int and boolean fields always appear.
      JSONObject object = new JSONObject();
      try {
         object.put("isMainCard", this.isMainCard);
         object.put("iccid", this.iccid);
         object.put("imsi", this.imsi);
         object.put("subId", this.subId);
         object.put("slotId", this.slotId);
         object.put("indexId", this.indexId);
         object.put("displayName", this.displayName);
         object.put("carrierName", this.carrierName);
         object.put("number", this.number);
         object.put("mnc", this.mnc);
         object.put("mcc", this.mcc);
         object.put("meid", this.meid);
         object.put("imei", this.imei);
      } catch (JSONException e) {
         // On JSONException the keys added before the failure are kept and the partial object is
         // returned.
         LogUtil.error("jdoe", "SimCardInfo_toString(): " + e.getMessage());
      }
      return object.toString();
   }

   @Override
   public SimCardInfo clone() {
      try {
         return (SimCardInfo) super.clone();
      } catch (CloneNotSupportedException e) {
         // The fallback returns a blank card with null strings and zero numbers, not a copy of
         // this one.
         return new SimCardInfo();
      }
   }
}
