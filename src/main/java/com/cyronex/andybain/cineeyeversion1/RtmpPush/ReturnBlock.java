/*
 * Callback that delivers a status code and an error message as one result.
 */
package com.cyronex.andybain.cineeyeversion1.RtmpPush;

public interface ReturnBlock {
    public void retBlock(int status, String errorMsg);
}
