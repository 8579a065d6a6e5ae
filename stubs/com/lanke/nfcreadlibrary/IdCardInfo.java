// Stand-in for the Lanke NFC ID-card library (not served by any registry here): the fields of a read ID card.
package com.lanke.nfcreadlibrary;

public class IdCardInfo {
    private String name = "";
    private String sex = "";
    private String nation = "";
    private String birthday = "";
    private String address = "";
    private String id = "";
    private String issue = "";
    private String termValidity = "";

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getNation() { return nation; }
    public void setNation(String nation) { this.nation = nation; }
    public String getBirthday() { return birthday; }
    public void setBirthday(String birthday) { this.birthday = birthday; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getIssue() { return issue; }
    public void setIssue(String issue) { this.issue = issue; }
    public String getTermValidity() { return termValidity; }
    public void setTermValidity(String termValidity) { this.termValidity = termValidity; }
}
