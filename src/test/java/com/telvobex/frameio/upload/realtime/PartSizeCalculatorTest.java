/*
 * Checks the part-size function built from a data rate and the list of part thresholds. The
 * function maps a 1-based part number to a byte count and gives zero outside 1..10000. The
 * thresholds start at 0, and each one after that adds the size of the next part to the one before.
 */
package com.telvobex.frameio.upload.realtime;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.List;

import kotlin.jvm.functions.Function1;

/** The realtime upload's part sizes: the thresholds at which RealtimeAsstUploader cuts parts. */
public class PartSizeCalculatorTest {

    /**
     * Equals 1,048,576. Declaring it as a long keeps products such as 5 * MIB in long arithmetic.
     */
    private static final long MIB = 1024 * 1024;

    @Test
    public void partsStartAtFiveMibAndGrowWithTheirNumberOnlyInsideTheCountLimit() {
        Function1<Integer, Long> size = PartSizeCalculatorKt.createPartSizeCalculator(2 * MIB);
        assertEquals(5 * MIB + 16, (long) size.invoke(1));
        assertEquals(5 * MIB + 65, (long) size.invoke(2));
        assertEquals(5 * MIB + 1_633_293_799L, (long) size.invoke(10000));
        // Part numbers are 1-based. Both 0 and 10001 fall outside the part count, so each yields
        // zero instead of a size.
        assertEquals(0L, (long) size.invoke(0));
        assertEquals(0L, (long) size.invoke(10001));
    }

    @Test
    public void aDataRateAboveTheMaximumGivesEqualPartsOfTheMaximum() {
        Function1<Integer, Long> size = PartSizeCalculatorKt.createPartSizeCalculator(10 * PartSizeCalculatorKt.MAXIMUM_DATA_RATE);
        assertEquals(PartSizeCalculatorKt.MAXIMUM_DATA_RATE, (long) size.invoke(1));
        assertEquals(PartSizeCalculatorKt.MAXIMUM_DATA_RATE + 2, (long) size.invoke(10000));
    }

    @Test
    public void thresholdsAreTheRunningTotalsOfThePartSizes() {
        Function1<Integer, Long> size = PartSizeCalculatorKt.createPartSizeCalculator(2 * MIB);
        List<Long> thresholds = PartSizeCalculatorKt.calculatePartThresholds(2 * MIB);
        // There is one entry per part plus the leading zero, so 10000 parts give 10001 thresholds.
        assertEquals(10001, thresholds.size());
        assertEquals(0L, (long) thresholds.get(0));
        for (int i = 1; i <= 10000; i++) {
            assertEquals(thresholds.get(i - 1) + size.invoke(i), (long) thresholds.get(i));
        }
    }
}
