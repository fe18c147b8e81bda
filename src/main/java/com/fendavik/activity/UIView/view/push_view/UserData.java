/*
 * Holds a push URL and a room ID and joins them into one path with mergeData.
 */
package com.fendavik.activity.UIView.view.push_view;

import java.io.File;

public class UserData {
    private final String TAG="UserData";

    private String URL;
    private String roomID;


    public UserData(String URL, String roomID) {
        // An empty URL is kept as null, so mergeData returns null for it just as for a missing
        // one.
        if(URL!=null && !URL.isEmpty()){
            this.URL=URL;
        }
        if(roomID!=null){
            this.roomID = roomID;
        }
    }

    public String mergeData(){
        if(URL==null){
            return null;
        }
        if(roomID==null){
            return null;
        }
        // Avoids a doubled separator: "live/" with "7" gives "live/7", and "live" with "7" also
        // gives "live/7".
        if(this.URL.endsWith("/")){
            return this.URL + roomID;
        }else{
            return this.URL + File.separator + roomID;
        }
    }
    public String getURL() {
        return URL;
    }

    public String getRoomID() {
        return roomID;
    }

    public void setRoomID(String roomID) {
        this.roomID = roomID;
    }
}
