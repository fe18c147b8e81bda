/*
 * Parses the JSON configuration string built into the class into a JsonBean3 with Gson, once per
 * instance during field initialization, and returns that object from getJsonBean.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

import com.google.gson.Gson;

public class ReadJsonData3
{
    private String jsonData = "{\n\t\"sys\":\n\t{\n\t\t\"tcp_frame_head\":9528,\n\t\t\"remote_ctl_tcp_server_port\":28101\n\t},\n\t\"rtms_client\":\n\t{\n\t\t\"sta_cnt\":4,\n\t\t\"alive_tmo\":6000,\n\t\t\"udp_local_port\":28001,\n\t\t\"udp_remote_port\":28000,\n\t\t\"udp_server\":\n\t\t{ \n\t\t\t\"socket_rx_buff_size\":1048576,\n\t\t\t\"rx_buff_size\":65536\n\t\t},\n\t\t\"udp_client\":\n\t\t{\n\t\t\t\"socket_tx_buff_size\":0\n\t\t}\n\t}\n}";
    private Gson          gson = new Gson();
    private JsonBean3 jsonBean = gson.fromJson(jsonData, JsonBean3.class);

    public ReadJsonData3(String path){
    }
    /**
     * Returns null for null input; otherwise returns Gson's result, which the caller casts to
     * classOfT.
     */
    public Object ReadJson(String json,Class classOfT){
        if (json == null)return null;
        Gson gson = new Gson();

        return  gson.fromJson(json,classOfT);
    }

    public JsonBean3 getJsonBean(){
        return jsonBean;
    }
}
