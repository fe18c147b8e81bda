/*
 * Status envelope parsed from OkhttpNetwork replies. code stays a String, and OkhttpNetwork reads
 * CNMsg or ENMsg, depending on the device language, to build success text or error messages.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

public class ResultBean {

    private final String code;
    private final String CNMsg;
    private final String ENMsg;

    public ResultBean(String code, String CNMsg, String ENMsg) {
        this.code = code;
        this.CNMsg = CNMsg;
        this.ENMsg = ENMsg;
    }

    public String getCNMsg() {
        return CNMsg;
    }

    public String getCode() {
        return code;
    }

    public String getENMsg() {
        return ENMsg;
    }

    @Override
    public String toString() {
        return "ResultBean{" +
                "CNMsg='" + CNMsg + '\'' +
                ", code='" + code + '\'' +
                ", ENMsg='" + ENMsg + '\'' +
                '}';
    }
}
