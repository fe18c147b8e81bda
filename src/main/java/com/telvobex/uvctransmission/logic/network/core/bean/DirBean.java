/*
 * One entry of the list returned by FirmwareService.getDir. FileName and FileSize are capitalized
 * so that Gson matches the reply's keys, and FileSize, as an int, holds values up to 2147483647.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

public class DirBean {
    private String FileName;
    private int FileSize;

    public DirBean(String FileName, int FileSize) {
        this.FileName = FileName;
        this.FileSize = FileSize;
    }

    @Override
    public String toString() {
        return "DirBean{" +
                "FileName='" + FileName + '\'' +
                ", FileSize=" + FileSize +
                '}';
    }

    public String getFileName() {
        return FileName;
    }

    public void setFileName(String FileName) {
        this.FileName = FileName;
    }

    public int getFileSize() {
        return FileSize;
    }

    public void setFileSize(int FileSize) {
        this.FileSize = FileSize;
    }
}
