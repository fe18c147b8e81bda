package com.telvobex.uvctransmission.baseproject.frameio;

import java.util.List;

/**
 * What is needed to rebuild an upload task after a restart; stored as JSON under the task's UUID.
 */
public class TaskConfig {
    private final String uuid;
    private final String uri;
    private final List<String> urlList;
    private final String remoteFileName;

    public TaskConfig(String uuid, String uri, List<String> urlList, String remoteFileName) {
        this.uuid = uuid;
        this.uri = uri;
        this.urlList = urlList;
        this.remoteFileName = remoteFileName;
    }

    public String getUuid() {
        return uuid;
    }

    public String getUri() {
        return uri;
    }

    public List<String> getUrlList() {
        return urlList;
    }

    public String getRemoteFileName() {
        return remoteFileName;
    }
}
