/*
 * Element of the list returned by FirmwareService.getProduct, pairing a SimpleDataBean with a
 * PtypeEnum. Gson maps ptype by enum constant name, or by a @SerializedName on the constant, and
 * an unrecognized value leaves ptype null.
 */
package com.telvobex.uvctransmission.logic.network.core.bean;

import com.telvobex.uvctransmission.logic.network.core.paramterEnum.PtypeEnum;

public class ProductBean {
    private SimpleDataBean data;
    private PtypeEnum ptype;

    @Override
    public String toString() {
        return "ProductBean{" +
                "data=" + data +
                ", ptype='" + ptype + '\'' +
                '}';
    }

    public ProductBean(SimpleDataBean data, PtypeEnum ptype) {
        this.data = data;
        this.ptype = ptype;
    }

    public SimpleDataBean getData() {
        return data;
    }

    public void setData(SimpleDataBean data) {
        this.data = data;
    }

    public PtypeEnum getPtype() {
        return ptype;
    }

    public void setPtype(PtypeEnum ptype) {
        this.ptype = ptype;
    }
}
