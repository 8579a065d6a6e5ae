/*
 * Groups one SIM card's details with a key/value map for its registered cell and a list of such
 * maps for neighbour cells. toString renders the three parts as one JSON object. It nests the card
 * by reparsing SimCardInfo's own JSON text and converts each map through convertMap2Json. equals
 * looks only at the sampleNumber entry of the registered-cell maps.
 */
package com.cytenix.collectdatalib.bean;

import java.util.List;
import java.util.Map;

import sdk.collect.cell.util.LogUtil;
import collectlib.lte.config.util.ValueConverter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CellInfo {
   public SimCardInfo simCardInfo;
   public Map<String, Object> registeredCellInfo;
   public List<Map<String, Object>> neighborCellInfo;

   public CellInfo(SimCardInfo simCardInfo, Map<String, Object> registeredCellInfo, List<Map<String, Object>> neighborCellInfo) {
      this.simCardInfo = simCardInfo;
      this.registeredCellInfo = registeredCellInfo;
      this.neighborCellInfo = neighborCellInfo;
   }

   /**
    * Copies every entry into a new JSONObject. A null or empty map gives an empty object. If put
    * throws JSONException, the error is logged and the object is returned with the entries copied
    * so far.
    */
   private JSONObject convertMap2Json(Map<String, Object> map) {
      JSONObject object = new JSONObject();
      if (map != null) {
         try {
            if (!map.isEmpty()) {
               for (Map.Entry<String, Object> entry : map.entrySet()) {
                  object.put(entry.getKey(), entry.getValue());
               }
            }
         } catch (JSONException e) {
            LogUtil.error("jdoe", "CellInfo_convertMap2Json(): " + e.getMessage());
         }
      }
      return object;
   }

   // Two cell infos are equal when their registered cells carry the same sample number
   @Override
   public boolean equals(Object o) {
      // A null argument is unequal without reaching the cast below.
      if (o == null) {
         return false;
      }
      try {
         // A non-CellInfo argument fails this cast. A missing registered map makes get throw. Both
         // exceptions, and any thrown during conversion, are caught below and give false.
         CellInfo other = (CellInfo) o;
         // Both sampleNumber values pass through ValueConverter.toNumber before they are compared,
         // so the two maps may hold the number in different forms.
         if (ValueConverter.toNumber(other.getRegisteredCellInfo().get("sampleNumber"))
               == ValueConverter.toNumber(this.registeredCellInfo.get("sampleNumber"))) {
            return true;
         }
      } catch (Exception e) {
         LogUtil.info(CellInfo.class.getName(), "equals: " + e.getMessage());
      }
      return false;
   }

   public List<Map<String, Object>> getNeighborCellInfo() {
      return this.neighborCellInfo;
   }

   public Map<String, Object> getRegisteredCellInfo() {
      return this.registeredCellInfo;
   }

   public SimCardInfo getSimCardInfo() {
      return this.simCardInfo;
   }

   public void setNeighborCellInfo(List<Map<String, Object>> neighborCellInfo) {
      this.neighborCellInfo = neighborCellInfo;
   }

   public void setRegisteredCellInfo(Map<String, Object> registeredCellInfo) {
      this.registeredCellInfo = registeredCellInfo;
   }

   public void setSimCardInfo(SimCardInfo simCardInfo) {
      this.simCardInfo = simCardInfo;
   }

   @Override
   public String toString() {
      JSONObject object = new JSONObject();
      try {
         // Parsing the card's JSON text nests it as an object rather than a quoted string. A null
         // simCardInfo throws NullPointerException here, which the JSONException handler does not
         // catch.
         object.put("\u5361\u4fe1\u606f", new JSONObject(this.simCardInfo.toString()));
         object.put("\u4e3b\u670d\u5c0f\u533a\u4fe1\u606f", this.convertMap2Json(this.registeredCellInfo));
         JSONArray array = new JSONArray();
         List<Map<String, Object>> neighbors = this.neighborCellInfo;
         // A null or empty neighbour list still yields an empty array under the third key, so that
         // key is always present when no exception occurs.
         if (neighbors != null && !neighbors.isEmpty()) {
            int size = this.neighborCellInfo.size();

            for (int i = 0; i < size; ++i) {
               array.put(this.convertMap2Json(this.neighborCellInfo.get(i)));
            }
         }

         object.put("\u90bb\u533a\u5c0f\u533a\u4fe1\u606f", array);
      } catch (JSONException e) {
         LogUtil.error("jdoe", "CellInfo_toString(): " + e.getMessage());
      }

      return object.toString();
   }
}
