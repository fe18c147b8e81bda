/*
 * Enumerates product type codes; Uit04MonitorActivity passes uit04 to DialogTool for its recording
 * tips.
 */
package com.telvobex.uvctransmission.logic.network.core.paramterEnum;

//ptype枚举
public enum PtypeEnum {
    //@formatter:off
    uit02,
    uit03,
    uit04,
    wit04,
    wit07,
    wit08,
    aas01,
    aas02
    //@formatter:on
}
