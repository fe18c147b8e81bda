/*
 * Holds an RTMP base URL and room ID and joins them into one push address; with translate set, the
 * constructor rewrites rtmp and rtmps schemes to http and https.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush.view_push;

import java.io.File;

public class UserData {
    private final String TAG="UserData";
    private String URL;
    private String roomID;
    public UserData(String URL, String roomID, boolean translate) {
        if (translate){
            if (URL!=null&&!URL.isEmpty()){
                if (URL.startsWith("rtmps://")){
                    this.URL="https://"+URL.substring(URL.indexOf("rtmps://")+8,URL.length());
                }else if (URL.startsWith("rtmp://")){
                    this.URL="http://"+URL.substring(URL.indexOf("rtmp://")+7,URL.length());
                }else if (URL.startsWith("https://")){
                    this.URL=URL;
                }else if (URL.startsWith("https://")){
                    this.URL=URL;
                }else {
                    this.URL=URL;
                }
            }
            // Null arguments leave the fields null, and under translate a null or empty URL is not
            // stored.
            if (roomID!=null){
                this.roomID = roomID;
            }
        }else {
            if (URL!=null){
                this.URL = URL;
            }
            if (roomID!=null){
                this.roomID = roomID;
            }
        }

    }
    public UserData(String URL, String roomID) {
        this(URL,roomID,false);
    }

    // 合并url与roomID，处理斜杠问题
    public String mergeData(){
        if (URL==null){
            return null;
        }
        if (roomID==null){
            return null;
        }
        if (URL.endsWith("/")){
            return URL+roomID;
        }else {
            return URL+ File.separator+roomID;
        }
    }
    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}
