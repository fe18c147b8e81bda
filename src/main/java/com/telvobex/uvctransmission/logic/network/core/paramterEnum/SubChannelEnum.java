/*
 * Declares the three sub-channel values dev, test and partner as constants.
 */
package com.telvobex.uvctransmission.logic.network.core.paramterEnum;

//subChannel的枚举
public enum SubChannelEnum {
    dev, test, partner
}
