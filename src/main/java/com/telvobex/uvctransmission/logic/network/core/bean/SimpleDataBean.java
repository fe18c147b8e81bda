/*
 * The data object nested in each ProductBean, whose keys are lowercase, unlike JsonBean's
 * capitalized ones. serverVersion is kept as a String, so ordering versions needs parsing first;
 * compared as text, "10" sorts before "9". The setters allow changes after Gson has filled the
 * fields.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

public class SimpleDataBean {
    private String serverVersion;
    private String firmwareDescCN;
    private String firmwareDescEN;

    @Override
    public String toString() {
        return "SimpleDataBean{" +
                "serverVersion='" + serverVersion + '\'' +
                ", firmwareDescCN='" + firmwareDescCN + '\'' +
                ", firmwareDescEN='" + firmwareDescEN + '\'' +
                '}';
    }

    public SimpleDataBean(String serverVersion, String firmwareDescCN, String firmwareDescEN) {
        this.serverVersion = serverVersion;
        this.firmwareDescCN = firmwareDescCN;
        this.firmwareDescEN = firmwareDescEN;
    }

    public String getServerVersion() {
        return serverVersion;
    }

    public void setServerVersion(String serverVersion) {
        this.serverVersion = serverVersion;
    }

    public String getFirmwareDescCN() {
        return firmwareDescCN;
    }

    public void setFirmwareDescCN(String firmwareDescCN) {
        this.firmwareDescCN = firmwareDescCN;
    }

    public String getFirmwareDescEN() {
        return firmwareDescEN;
    }

    public void setFirmwareDescEN(String firmwareDescEN) {
        this.firmwareDescEN = firmwareDescEN;
    }
}
