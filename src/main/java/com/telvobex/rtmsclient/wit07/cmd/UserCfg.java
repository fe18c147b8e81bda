/*
 * Holds a device configuration tree of media, network and fan settings whose field names match the
 * JSON keys the builders emit, and pairs each readable setting with a method that formats a
 * one-field JSON fragment for it. Getters read the populated tree directly, so media, video and
 * net must be set before calling them. Per-stream settings are found by scanning the stream list
 * for a matching stream_id. The fragment builders only format their arguments and leave the tree
 * unchanged, while setSSID and setApKey write into it.
 */
package com.telvobex.rtmsclient.wit07.cmd;

import java.util.List;

public class UserCfg
{
    public Media media;
    public Net net;
    public Fans fans;

    /**
     * Returns the brc of the first stream whose stream_id equals the given id, converted through
     * getByNum; a null list, null entries that never match, or no matching stream give null.
     */
    public ExtTransDefine.VideoEncBrcMode getVideoBrc(ExtTransDefine.VideoStreamId streamId)
    {
        List<Media.Video.Stream> streams = media.video.stream;
        if(streams != null)
        {
            for(Media.Video.Stream stream : streams)
            {
                if(stream != null)
                {
                    if(stream.stream_id == streamId.id)
                    {
                        return ExtTransDefine.VideoEncBrcMode.getByNum(stream.brc);
                    }
                }
            }
        }
        return null;
    }


    /**
     * Builds a fragment that targets a single stream, e.g. id 1 and mode 2 give
     * {"media":{"video":{"stream":[{"stream_id":1,"brc":2}]}}}.
     */
    public static String getVideoBrcJsonStrings(ExtTransDefine.VideoStreamId streamId, ExtTransDefine.VideoEncBrcMode brcMode)
    {
        return String.format("{\"media\":{\"video\":{\"stream\":[{\"stream_id\":%d,\"brc\":%d}]}}}", streamId.id, brcMode.mode);
    }

    /**
     * Uses the same first-match scan as getVideoBrc but returns the raw bitrate_lev, with -1
     * meaning there is no list or no matching stream.
     */
    public int getBitrateLevel(ExtTransDefine.VideoStreamId streamId)
    {
        List<Media.Video.Stream> streams = media.video.stream;
        if(streams != null)
        {
            for(Media.Video.Stream stream : streams)
            {
                if(stream != null)
                {
                    if(stream.stream_id == streamId.id)
                    {
                        return stream.bitrate_lev;
                    }
                }
            }
        }
        return -1;
    }

    public static String getBitrateLevelJsonString(ExtTransDefine.VideoStreamId streamId, int bitrateLevel)
    {
        String jsonString = null;
        // Only levels 1 to 12 inclusive produce JSON; 0, negatives or 13 return null, so callers
        // must check the result before sending it.
        if(bitrateLevel > 0 && bitrateLevel <= 12)
        {
            jsonString = String.format("{\"media\":{\"video\":{\"stream\":[{\"stream_id\":%d,\"bitrate_lev\":%d}]}}}", streamId.id, bitrateLevel);
        }
        return jsonString;
    }

    public ExtTransDefine.Bandwidth getBandwidth()
    {
        return ExtTransDefine.Bandwidth.getByValue(net.bandwidth_5g);
    }

    public static String getBandwidthJsonString(ExtTransDefine.Bandwidth bandwidth)
    {
        // The bandwidth value is written as a quoted string, matching the String type of
        // bandwidth_5g that getBandwidth reads.
        return String.format("{\"net\":{\"bandwidth_5g\":\"%s\"}}", bandwidth.value);
    }

    public String getSSID()
    {
        return net.public_ssid;
    }

    public String getSSIDJsonString(String ssid)
    {
        // Escaping keeps a quote in the SSID from ending the JSON string early; a null SSID is
        // formatted by %s as the text null inside quotes.
        return String.format("{\"net\":{\"public_ssid\":\"%s\"}}", escapeJson(ssid));
    }

    public void setSSID(String ssid)
    {
        net.public_ssid = ssid;
    }

    public String getApKey()
    {
        return net.public_key;
    }

    public static String getApKeyJsonString(String apKey)
    {
        return String.format("{\"net\":{\"public_key\":\"%s\"}}", escapeJson(apKey));
    }

    public void setApKey(String apKey)
    {
        net.public_key = apKey;
    }

    /**
     * The channel is stored and emitted as a plain JSON number, so no escaping applies.
     */
    public int getChannel(){
        return net.set_ch_5g;
    }

    public String getChannelJsonString(int channel){
        return String.format("{\"net\":{\"set_ch_5g\":%d}}", channel);
    }

    // Escapes backslashes and quotes so the value stays inside its JSON string
    private static String escapeJson(String value)
    {
        // Null passes through unchanged rather than becoming an empty string.
        if (value == null)
        {
            return null;
        }
        // Backslashes are doubled first so that the backslash added before each quote is not
        // itself doubled; in the other order a"b would become a\\"b.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }



    public static class Fans
    {
        public int mode;
    }

    public static class Media
    {
        public Audio audio;
        public Video video;

        public static class Audio
        {
            public int codec_type;
        }

        public static class Video
        {
            public int codec_type;
            public List<Stream> stream;

            public static class Stream
            {
                public int stream_id;
                public int brc;
                public int bitrate_max;
                public int bitrate_lev;

                @Override
                public boolean equals(Object obj)
                {
                    if (this == obj)
                    {
                        return true;
                    }
                    if (obj == null || this.getClass() != obj.getClass())
                    {
                        return false;
                    }

                    Stream stream = (Stream) obj;
                    if (this.stream_id != stream.stream_id)
                    {
                        return false;
                    }
                    if (this.brc != stream.brc)
                    {
                        return false;
                    }
                    if (this.bitrate_max != stream.bitrate_max)
                    {
                        return false;
                    }
                    if (this.bitrate_lev != stream.bitrate_lev)
                    {
                        return false;
                    }
                    return true;
                }

                @Override
                public int hashCode()
                {
                    // Mixes the same four fields as equals with the multiplier 31, so equal
                    // streams hash equally; e.g. stream_id 1, brc 2 and the others 0 give
                    // ((1*31+2)*31+0)*31+0 = 31713.
                    int result = stream_id;
                    result = 31 * result + brc;
                    result = 31 * result + bitrate_max;
                    result = 31 * result + bitrate_lev;
                    return result;
                }
            }
        }
    }

    public static class Net
    {
        public int grp_num;
        public String public_ssid;
        public String public_key;
        public String bandwidth_2g4;
        public String bandwidth_5g;
        public String bandwidth_6g;
        public int set_ch_5g;
        public int dfs_state;
        public String show_country_code;
    }
}
