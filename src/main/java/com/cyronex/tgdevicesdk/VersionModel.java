/*
 * Holds component version numbers, filled either from a seven-byte payload or by copying from a
 * SUPERModel.
 */
package com.cyronex.tgdevicesdk;

public class VersionModel {
    public short GCUVerNum;
    public byte HandleVerNum;
    public byte ROLLMotoDriveVerNum;
    public byte PITCHMotoDriveVerNum;
    public byte CamControlVerNum;
    public byte FollowerVerNum;
    public int FirewareVerNum;

    public VersionModel(byte[] data) {
        initWithData(data);
    }

    public VersionModel() {}

    /**
     * CamControlVerNum and FollowerVerNum stay 0 here, and FirewareVerNum copies version instead
     * of summing the parts.
     */
    public static VersionModel createModelBy(SUPERModel super_model) {
        VersionModel ver_model = new VersionModel();
        ver_model.GCUVerNum = super_model.version;
        ver_model.HandleVerNum = super_model.keyBoardDriveVersion;
        ver_model.ROLLMotoDriveVerNum = super_model.ROLLMotoDriveVersion;
        ver_model.PITCHMotoDriveVerNum = super_model.PITCHMotoDriveVersion;
        ver_model.FirewareVerNum = super_model.version;
        return ver_model;
    }

    /**
     * Bytes 0 and 1 hold the GCU version, then one byte each for handle, roll driver, pitch
     * driver, camera control and follower. Null or shorter input leaves all fields unchanged.
     */
    public void initWithData(byte[] dataBytes) {
        if (dataBytes == null) {
            return;
        }
        if (dataBytes.length < 7) {
            return;
        }
        GCUVerNum = FormatUtils.byte2Short(FormatUtils.subBytes(dataBytes, 0, 2));
        HandleVerNum = FormatUtils.subBytes(dataBytes, 2, 1)[0];
        ROLLMotoDriveVerNum = FormatUtils.subBytes(dataBytes, 3, 1)[0];
        PITCHMotoDriveVerNum = FormatUtils.subBytes(dataBytes, 4, 1)[0];
        CamControlVerNum = FormatUtils.subBytes(dataBytes, 5, 1)[0];
        FollowerVerNum = FormatUtils.subBytes(dataBytes, 6, 1)[0];
        // Signed bytes are widened before adding, so a byte of 0xC8 counts as -56. With GCU 100,
        // four bytes of 1 and one of 0xC8, the total is 48.
        FirewareVerNum = GCUVerNum +
                HandleVerNum + //Byte 2
                ROLLMotoDriveVerNum + //Byte 3
                PITCHMotoDriveVerNum + //Byte 4
                CamControlVerNum + //Byte 5
                FollowerVerNum;//Byte 6
    }
};
