package com.cyronex.tgdevicesdk;

/**
 * Version fields of the device's MonitorDataSUPER report that VersionModel takes over.
 */
public class SUPERModel {
    public short version;
    public byte keyBoardDriveVersion;
    public byte ROLLMotoDriveVersion;
    public byte PITCHMotoDriveVersion;
}
