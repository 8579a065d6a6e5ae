/*
 * Holds the timing record for one finished step. The constructors stamp endTime with the current
 * time, so a record should be built when the step ends, with the caller passing the start time.
 * The employee code, business connection string and step key come from shared helpers at
 * construction, not from the caller. Setters can overwrite any value afterward.
 */
package com.lorritia.core.provider.analytics;

import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.prefs.UserPrefs;
import com.obmemex.shared.helper.DateHelper;

public class DurationProps {

    private long beginTime;
    /**
     * Set from DateHelper.getNowMillis at construction, so beginTime should use the same
     * millisecond clock for endTime minus beginTime to give the elapsed time.
     */
    private long endTime;
    private String empCode;
    private String businessConnectionKey;
    private String phoneNo;
    private String stepName;
    private String stepKey;
    private String tariffCode;

    /**
     * Without a tariff argument, tariffCode is "N/A". The four-argument constructor stores "" for
     * a non-physical code, so the two cases stay distinguishable.
     */
    public DurationProps(long beginTime, String phoneNo, String stepName) {
        this.beginTime = beginTime;
        this.endTime = DateHelper.getNowMillis();
        this.empCode = UserPrefs.getEmpCode();
        this.businessConnectionKey = RestConstant.getRestBusinessString();
        this.phoneNo = phoneNo;
        this.stepName = stepName;
        // Called once per construction; the key comes from the shared DzgGlobal instance rather
        // than from the caller.
        this.stepKey = DzgGlobal.get().generateDurationStepString();
        this.tariffCode = "N/A";
    }

    public DurationProps(long beginTime, String tariffCode, String phoneNo, String stepName) {
        this.beginTime = beginTime;
        this.endTime = DateHelper.getNowMillis();
        this.empCode = UserPrefs.getEmpCode();
        this.businessConnectionKey = RestConstant.getRestBusinessString();
        this.phoneNo = phoneNo;
        this.stepName = stepName;
        this.stepKey = DzgGlobal.get().generateDurationStepString();

        // Only physical card tariff codes are recorded; others are left empty
        if (DzgConstant.isPhysicalCard(tariffCode)) {
            this.tariffCode = tariffCode;
        } else {
            // The empty string, unlike "N/A", marks that a tariff was given but
            // DzgConstant.isPhysicalCard rejected it.
            this.tariffCode = "";
        }
    }


    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getEmpCode() {
        return empCode;
    }

    public void setEmpCode(String empCode) {
        this.empCode = empCode;
    }

    public String getBusinessConnectionKey() {
        return businessConnectionKey;
    }

    public void setBusinessConnectionKey(String businessConnectionKey) {
        this.businessConnectionKey = businessConnectionKey;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getStepName() {
        return stepName;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getStepKey() {
        return stepKey;
    }

    public void setStepKey(String stepKey) {
        this.stepKey = stepKey;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    /**
     * Stores the value as given, without the isPhysicalCard filtering the four-argument
     * constructor applies.
     */
    public void setTariffCode(String tariffCode) {
        this.tariffCode = tariffCode;
    }
}
