/*
 * Mutable record of one cell's radio readings, tagged with a card index and a main-card flag.
 * Every field is public and also reachable through plain getters and setters. Fields start at
 * their Java defaults, so strings are null and indexId is 0 until set. toString turns the record
 * into one line of text.
 */
package com.cytenix.collectdatalib.bean;

public class CellDataInfo {
   public String cgi;
   public String frequency;
   public int indexId;
   /**
    * Read through isMainCard() and written through setMainCard(), so the accessor names drop the
    * field's "is" prefix on the setter side.
    */
   public boolean isMainCard;
   public String networkQuality;
   public String networkType;
   public String operator;
   public String scrambling;
   public String snr;
   public String stationCell;

   public String getCgi() {
      return this.cgi;
   }

   public String getFrequency() {
      return this.frequency;
   }

   public int getIndexId() {
      return this.indexId;
   }

   public String getNetworkQuality() {
      return this.networkQuality;
   }

   public String getNetworkType() {
      return this.networkType;
   }

   public String getOperator() {
      return this.operator;
   }

   public String getScrambling() {
      return this.scrambling;
   }

   public String getSnr() {
      return this.snr;
   }

   public String getStationCell() {
      return this.stationCell;
   }

   public boolean isMainCard() {
      return this.isMainCard;
   }

   public void setCgi(String cgi) {
      this.cgi = cgi;
   }

   public void setFrequency(String frequency) {
      this.frequency = frequency;
   }

   public void setIndexId(int indexId) {
      this.indexId = indexId;
   }

   public void setMainCard(boolean isMainCard) {
      this.isMainCard = isMainCard;
   }

   public void setNetworkQuality(String networkQuality) {
      this.networkQuality = networkQuality;
   }

   public void setNetworkType(String networkType) {
      this.networkType = networkType;
   }

   public void setOperator(String operator) {
      this.operator = operator;
   }

   public void setScrambling(String scrambling) {
      this.scrambling = scrambling;
   }

   public void setSnr(String snr) {
      this.snr = snr;
   }

   public void setStationCell(String stationCell) {
      this.stationCell = stationCell;
   }

   /**
    * The output lists the fields in a fixed order that differs from the declaration order,
    * starting with networkType and ending with frequency.
    */
   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder();
      // String fields are wrapped in single quotes and indexId and isMainCard are not, so an unset
      // snr prints as snr='null' and an unset index prints as indexId=0.
      builder.append("CellDataInfo{networkType='");
      builder.append(this.networkType);
      builder.append('\'');
      builder.append(", indexId=");
      builder.append(this.indexId);
      builder.append(", isMainCard=");
      builder.append(this.isMainCard);
      builder.append(", networkQuality='");
      builder.append(this.networkQuality);
      builder.append('\'');
      builder.append(", stationCell='");
      builder.append(this.stationCell);
      builder.append('\'');
      builder.append(", snr='");
      builder.append(this.snr);
      builder.append('\'');
      builder.append(", operator='");
      builder.append(this.operator);
      builder.append('\'');
      builder.append(", cgi='");
      builder.append(this.cgi);
      builder.append('\'');
      builder.append(", scrambling='");
      builder.append(this.scrambling);
      builder.append('\'');
      builder.append(", frequency='");
      builder.append(this.frequency);
      builder.append('\'');
      // The closing brace pairs with the one opened in the first append, so every field must be
      // appended before this line.
      builder.append('}');
      return builder.toString();
   }
}
