package com.telvobex.recoder.usbcameralivestreamvideo.livestream;

/**
     * 自定义回调接口
     */
    public interface ReturnBlock{
        /**
         * 根据给定的状态,进行对应回调
         * @param code
         * @param str
         */
        void retBlock(int code, String str);
    }
