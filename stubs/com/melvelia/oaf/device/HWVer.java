// Stand-in for the card-reader vendor's device-info report.
package com.melvelia.oaf.device;

public class HWVer {
    private final String machineIFN;
    private final String ksn;
    private final String appVersion;

    public HWVer(String machineIFN, String ksn, String appVersion) {
        this.machineIFN = machineIFN;
        this.ksn = ksn;
        this.appVersion = appVersion;
    }

    public String getMachineIFN() { return machineIFN; }
    public String getKsn() { return ksn; }
    public String getAppVersion() { return appVersion; }
    public String getFWVersion() { return "1.0"; }
    public String getHardwareVersion() { return "M2"; }
    public String getBootVersion() { return "1.0"; }
}
