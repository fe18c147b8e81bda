/*
 * Firmware description that Gson decodes from FirmwareService.getJson, with field names matching
 * the reply's capitalized keys. Only field names matter to Gson, so the constructor parameter
 * spelled firmwareMd5 does not change the expected key FirmwareMD5. A key missing from the reply
 * leaves its field at 0 or null. ServerVersion is an int here, whereas SimpleDataBean's
 * serverVersion is a String, so any comparison between the two needs a conversion.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

public class JsonBean {
    private int ServerVersion;
    private String FirmwareDescCN;
    private String FirmwareDescEN;
    private String FirmwareMD5;
    private String FirmwareName;

    public JsonBean(int serverVersion, String firmwareDescCN, String firmwareDescEN, String firmwareMd5, String firmwareName) {
        ServerVersion = serverVersion;
        FirmwareDescCN = firmwareDescCN;
        FirmwareDescEN = firmwareDescEN;
        FirmwareMD5 = firmwareMd5;
        FirmwareName = firmwareName;
    }

    @Override
    public String toString() {
        return "JsonBean{" +
                "ServerVersion=" + ServerVersion +
                ", FirmwareDescCN='" + FirmwareDescCN + '\'' +
                ", FirmwareDescEN='" + FirmwareDescEN + '\'' +
                ", FirmwareMD5='" + FirmwareMD5 + '\'' +
                ", FirmwareName='" + FirmwareName + '\'' +
                '}';
    }

    public int getServerVersion() {
        return ServerVersion;
    }

    public void setServerVersion(int serverVersion) {
        ServerVersion = serverVersion;
    }

    public String getFirmwareDescCN() {
        return FirmwareDescCN;
    }

    public void setFirmwareDescCN(String firmwareDescCN) {
        FirmwareDescCN = firmwareDescCN;
    }

    public String getFirmwareDescEN() {
        return FirmwareDescEN;
    }

    public void setFirmwareDescEN(String firmwareDescEN) {
        FirmwareDescEN = firmwareDescEN;
    }

    public String getFirmwareMD5() {
        return FirmwareMD5;
    }

    public void setFirmwareMD5(String firmwareMd5) {
        FirmwareMD5 = firmwareMd5;
    }

    public String getFirmwareName() {
        return FirmwareName;
    }

    public void setFirmwareName(String firmwareName) {
        FirmwareName = firmwareName;
    }
}
