package com.bytedance.android.openlive.broadcast.api.model;

/**
 * Stand-in for the Douyin open-live SDK's AccountInfoResp: the signed-in account.
 */
public class AccountInfoResp extends BaseResp {
    public String nickName;
    public String avatarThumb;

    public AccountInfoResp(int statusCode, String nickName, String avatarThumb) {
        super(statusCode);
        this.nickName = nickName;
        this.avatarThumb = avatarThumb;
    }
}
