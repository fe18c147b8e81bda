/*
 * Persists the push URL and room ID in the private "pushData" preferences and reads them back as a
 * UserData. One editor is created in the constructor and reused for every save.
 */
package com.fendavik.activity.UIView.view.push_view;

import android.content.Context;
import android.content.SharedPreferences;

public  class SaveDataUtil {


    private SharedPreferences pushData;
    private SharedPreferences.Editor editor;
    private Context context;

    public SaveDataUtil(Context context) {
        this.context = context;
        pushData=context.getSharedPreferences("pushData",Context.MODE_PRIVATE);
        editor=pushData.edit();
    }

    public UserData getURLandRoomID(){
        // Missing keys come back null, and UserData keeps them as null.
        String URL=pushData.getString("push_url",null);
        String roomID=pushData.getString("push_roomID",null);
        return new UserData(URL,roomID);
    }

    public void saveurlandRoomID(String URL,String roomID){
        editor.putString("push_url",URL);
        editor.putString("push_roomID",roomID);
        editor.apply();
    }

}
