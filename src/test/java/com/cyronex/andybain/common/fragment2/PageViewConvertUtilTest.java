package com.cyronex.andybain.common.fragment2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Slider positions of the render panels, stored as render values and shown again. */
public class PageViewConvertUtilTest {

    /** The focus-assist threshold slider set to 70 shows 70 again when the panel reopens. */
    @Test
    public void focusThresholdSliderKeepsItsPosition() {
        Object value = PageViewConvertUtil.findIndexByProgress(11, 70);
        assertEquals(70, PageViewConvertUtil.findProgressByIndex(11, (Float) value));
    }
}
