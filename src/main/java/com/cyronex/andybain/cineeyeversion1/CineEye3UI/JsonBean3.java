/*
 * Holds the parsed configuration: a sys part, with the frame head and server port read by
 * ConfigServerClass3, and an rtms_client part with nested udp_server and udp_client settings. Gson
 * fills it by matching field names to JSON keys. A renamed field, or a key missing from the JSON,
 * therefore leaves the field at 0 or null without any error.
 */
package com.cyronex.andybain.cineeyeversion1.CineEye3UI;

public class JsonBean3
{

    private Sys sys ;

    public void setSys(Sys sys){
        this.sys = sys;
    }
    public Sys getSys(){
        return this.sys;
    }

    private Rtms_client rtms_client ;

    public void setRtms_client(Rtms_client rtms_client){
        this.rtms_client = rtms_client;
    }
    public Rtms_client getRtms_client(){
        return this.rtms_client;
    }
    /**
     * With the embedded JSON this holds sta_cnt 4, alive_tmo 6000, udp_local_port 28001 and
     * udp_remote_port 28000.
     */
    public static class Rtms_client
    {
        private int sta_cnt ;

        public void setSta_cnt(int sta_cnt){
            this.sta_cnt = sta_cnt;
        }
        public int getSta_cnt(){
            return this.sta_cnt;
        }
        private int alive_tmo ;

        public void setAlive_tmo(int alive_tmo){
            this.alive_tmo = alive_tmo;
        }
        public int getAlive_tmo(){
            return this.alive_tmo;
        }
        private int udp_local_port ;

        public void setUdp_local_port(int udp_local_port){
            this.udp_local_port = udp_local_port;
        }
        public int getUdp_local_port(){
            return this.udp_local_port;
        }
        private int udp_remote_port ;

        public void setUdp_remote_port(int udp_remote_port){
            this.udp_remote_port = udp_remote_port;
        }
        public int getUdp_remote_port(){
            return this.udp_remote_port;
        }
        private Udp_server udp_server ;

        public void setUdp_server(Udp_server udp_server){
            this.udp_server = udp_server;
        }
        public Udp_server getUdp_server(){
            return this.udp_server;
        }
        private Udp_client udp_client ;

        public void setUdp_client(Udp_client udp_client){
            this.udp_client = udp_client;
        }
        public Udp_client getUdp_client(){
            return this.udp_client;
        }
        public static class Udp_server
        {
            /**
             * Loaded as 1048576 from the embedded JSON, with rx_buff_size 65536.
             */
            private long socket_rx_buff_size ;

            public void setSocket_rx_buff_size(long socket_rx_buff_size){
                this.socket_rx_buff_size = socket_rx_buff_size;
            }
            public long getSocket_rx_buff_size(){
                return this.socket_rx_buff_size;
            }
            private long rx_buff_size ;

            public void setRx_buff_size(long rx_buff_size){
                this.rx_buff_size = rx_buff_size;
            }
            public long getRx_buff_size(){
                return this.rx_buff_size;
            }
        }

        public static class Udp_client
        {
            /**
             * Loaded as 0 from the embedded JSON, the same value a missing key would give, so the
             * two cases look alike after parsing.
             */
            private int socket_tx_buff_size ;

            public void setSocket_tx_buff_size(int socket_tx_buff_size){
                this.socket_tx_buff_size = socket_tx_buff_size;
            }
            public int getSocket_tx_buff_size(){
                return this.socket_tx_buff_size;
            }
        }

    }
    /**
     * tcp_frame_head (9528 in the embedded JSON) becomes the head written into and expected in
     * every frame. remote_ctl_tcp_server_port (28101) becomes the TCP port that ConfigServerClass3
     * connects to.
     */
    public static class Sys
    {
        private int tcp_frame_head ;

        public void setTcp_frame_head(int tcp_frame_head){
            this.tcp_frame_head = tcp_frame_head;
        }
        public int getTcp_frame_head(){
            return this.tcp_frame_head;
        }
        private int remote_ctl_tcp_server_port ;

        public void setRemote_ctl_tcp_server_port(int remote_ctl_tcp_server_port){
            this.remote_ctl_tcp_server_port = remote_ctl_tcp_server_port;
        }
        public int getRemote_ctl_tcp_server_port(){
            return this.remote_ctl_tcp_server_port;
        }
    }

}
