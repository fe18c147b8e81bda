package com.telvobex.uvctransmission.logic.email.data;

/**
 * The sender: the account's address and password, and the name shown to the recipient.
 */
public class FromData {
    private final String email;
    private final String pwd;
    private final String name;

    public FromData(String email, String pwd, String name) {
        this.email = email;
        this.pwd = pwd;
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPwd() {
        return pwd;
    }

    public String getName() {
        return name;
    }
}
