package com.lorritia.core.provider.analytics;

/**
 * One step of a business flow for the usage statistics: how far the flow is (progress in percent),
 * which step, and what the flow is about (number, tariff, business, module).
 */
@SuppressWarnings("unused")
public class ProcessProps {
    private String phoneNo = "";
    private String tariffCode = "";
    private String serialNumber = "";
    private boolean startFlow;
    private int progress;
    private int step;
    private String stepName = "";
    private String businessCode = "";
    private String businessName = "";
    private String moduleGroup = "";
    private String moduleCode = "";
    private String moduleName = "";
    private String verifyMode = "";

    public ProcessProps(int progress) {
        this.progress = progress;
    }

    public ProcessProps(int progress, String stepName) {
        this.progress = progress;
        this.stepName = stepName;
    }

    public ProcessProps(int progress, String businessCode, String businessName) {
        this.progress = progress;
        this.businessCode = businessCode;
        this.businessName = businessName;
    }

    /** Entering a module: its group and name. */
    public ProcessProps(String moduleGroup, String moduleName) {
        this.moduleGroup = moduleGroup;
        this.moduleName = moduleName;
    }

    /** Real-name check chosen: startFlow marks the flow's start, verifyMode the way of checking. */
    public ProcessProps(boolean startFlow, String verifyMode) {
        this.startFlow = startFlow;
        this.verifyMode = verifyMode;
    }

    public ProcessProps(String phoneNo, boolean startFlow, int progress, int step) {
        this.phoneNo = phoneNo;
        this.startFlow = startFlow;
        this.progress = progress;
        this.step = step;
    }

    public ProcessProps(String serialNumber, boolean startFlow, int progress, String moduleCode, String moduleName) {
        this.serialNumber = serialNumber;
        this.startFlow = startFlow;
        this.progress = progress;
        this.moduleCode = moduleCode;
        this.moduleName = moduleName;
    }

    public ProcessProps(String phoneNo, String tariffCode, int progress, int step, String businessCode, String businessName) {
        this.phoneNo = phoneNo;
        this.tariffCode = tariffCode;
        this.progress = progress;
        this.step = step;
        this.businessCode = businessCode;
        this.businessName = businessName;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public String getTariffCode() {
        return tariffCode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public boolean isStartFlow() {
        return startFlow;
    }

    public int getProgress() {
        return progress;
    }

    public int getStep() {
        return step;
    }

    public String getStepName() {
        return stepName;
    }

    public String getBusinessCode() {
        return businessCode;
    }

    public String getBusinessName() {
        return businessName;
    }

    public String getModuleGroup() {
        return moduleGroup;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getVerifyMode() {
        return verifyMode;
    }
}
