/*
 * Holds one display item loaded by Gson. Type, text and image list live in fields inherited from
 * EditData, and the overridden accessors only read and write those fields. On top of them it adds
 * a detail-view flag, a detail class name and the index of the image being shown.
 */
package com.cyronex.andybain.common.data;

import java.util.List;

/**
 * 这个类主要用于控制数据显示 数据模型、
 */
public class IData extends EditData {


    public int getCurrentImageIndex() {
        return currentImageIndex;
    }

    public void setCurrentImageIndex(int currentImageIndex) {
        this.currentImageIndex = currentImageIndex;
    }

    private String detailClassName;

    private boolean isDetailView;

    private boolean isOpen;

    private int currentImageIndex;

    //  isDetailView: 是否为详情，// imgArray：  图片数组
    public IData(int type, String title, boolean isDetailView, List<String> imgArray) {
        // The title argument is stored in the inherited text field, so getText returns it.
        // detailClassName keeps its default of null and currentImageIndex its default of 0 until
        // their setters are called.
        this.type = type;
        this.text = title;
        this.isDetailView = isDetailView;
        this.imgArray = imgArray;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String getText() {
        return text;
    }

    @Override
    public void setText(String text) {
        this.text = text;
    }


    public boolean isDetailView() {
        return isDetailView;
    }

    public void setDetailView(boolean detailView) {
        isDetailView = detailView;
    }

    public String getDetailClassName() {
        return detailClassName;
    }

    public void setDetailClassName(String detailClassName) {
        this.detailClassName = detailClassName;
    }

    @Override
    public List<String> getImgArray() {
        return imgArray;
    }

    @Override
    public void setImgArray(List<String> imgArray) {
        this.imgArray = imgArray;
    }
}
