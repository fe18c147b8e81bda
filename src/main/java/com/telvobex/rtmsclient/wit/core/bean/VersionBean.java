/*
 * Stores a raw product code byte and a version short; getProduct converts the byte to
 * ProductTypeEnum on every call, while toString prints the raw byte.
 */
package com.telvobex.rtmsclient.wit.core.bean;

public class VersionBean {
    private byte product;
    private short version;

    public VersionBean(byte product, short version) {
        this.product = product;
        this.version = version;
    }

    /**
     * The conversion happens on read, so setProduct accepts any byte and the stored code stays
     * unchanged.
     */
    public ProductTypeEnum getProduct() {
        return ProductTypeEnum.valueOf(product);
    }

    public void setProduct(byte product) {
        this.product = product;
    }

    public short getVersion() {
        return version;
    }

    public void setVersion(short version) {
        this.version = version;
    }


    @Override
    public String toString() {
        return "VersionBean{" +
                "product=" + product +
                ", version=" + version +
                '}';
    }
}
