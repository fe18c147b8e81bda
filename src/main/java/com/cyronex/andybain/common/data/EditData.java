package com.cyronex.andybain.common.data;

import com.cyronex.andybain.cineeyeversion1.CineEye3UI.util.ConvertUtils;

import java.util.List;

/**
 * One entry of the feature editor: its feature type, its label and its icon names (index 0 the
 * plain icon, index 1 the one shown while the feature is on).
 */
public class EditData {
    protected int type;
    protected String text;
    protected List<String> imgArray;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public List<String> getImgArray() {
        return imgArray;
    }

    public void setImgArray(List<String> imgArray) {
        this.imgArray = imgArray;
    }

    /**
     * The mipmap id of the icon at this index of imgArray, 0 when there is none.
     */
    public int findIamgeId(int index) {
        if (imgArray == null || index < 0 || index >= imgArray.size()) {
            return 0;
        }
        return ConvertUtils.findImgeResourceID(imgArray.get(index));
    }

    /**
     * The string id named by this text (the JSON holds resource names), 0 when there is none.
     */
    public int findTextId(String text) {
        return ConvertUtils.findTextResourceID(text);
    }
}
