package com.cyronex.tgdevicesdk;

/**
 * The device frames' byte helpers, the same as those of the CineEye3 client.
 */
public class FormatUtils extends com.cyronex.andybain.cineeyeversion1.FormatUtils {
}
