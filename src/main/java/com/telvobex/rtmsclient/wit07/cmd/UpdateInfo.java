/*
 * Plain device update record; firmware_version is a short, like the starter's version.
 */
package com.telvobex.rtmsclient.wit07.cmd;

public class UpdateInfo {
    public long runid;
    public long uid;
    public int product_id;
    public int dev_type;
    public int hard_version;
    public short firmware_version;
    public boolean update_en;
}
