/*
 * Names three resource kinds as enum constants: json, bin and dir.
 */
package com.telvobex.uvctransmission.logic.network.core.paramterEnum;

/**
 * 资源类型枚举
 */
public enum FileTypeEnum {
    json, bin, dir
}
