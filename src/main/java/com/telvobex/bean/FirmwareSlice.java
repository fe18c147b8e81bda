/*
 * Pairs a slice id with its raw bytes; both start as 0 and null.
 */
package com.telvobex.bean;

public class FirmwareSlice {
    public int id;
    public byte[] bytes;
}
