/*
 * Declares the two channel values, formal and informal, as enum constants.
 */
package com.telvobex.uvctransmission.logic.network.core.paramterEnum;

//channel的枚举
public enum PchannelEnum {
    formal, informal
}
