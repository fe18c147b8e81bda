package com.telvobex.uvctransmission.logic.email.data;

/**
 * The SMTP server and its timeouts. JavaMail reads every value as a string; the timeouts are in
 * milliseconds.
 */
public class EmailServiceData {
    private final String host;
    private final String port;
    private String connectTimeout;
    private String writeTimeout;

    public EmailServiceData(String host, String port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public String getPort() {
        return port;
    }

    public String getConnectTimeout() {
        return connectTimeout;
    }

    public void setConnectTimeout(String connectTimeout) {
        this.connectTimeout = connectTimeout;
    }

    public String getWriteTimeout() {
        return writeTimeout;
    }

    public void setWriteTimeout(String writeTimeout) {
        this.writeTimeout = writeTimeout;
    }
}
