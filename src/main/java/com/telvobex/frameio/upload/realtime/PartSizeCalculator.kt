package com.telvobex.frameio.upload.realtime

import kotlin.math.floor
import kotlin.math.max
import kotlin.math.min
import kotlin.math.pow

const val MAXIMUM_FILE_SIZE: Long = 5497558138880 // 5TiB

const val MINIMUM_PART_SIZE: Long = 5242880 // 5MiB

const val MAXIMUM_PART_COUNT: Int = 10000 // 最大分块数

const val MAXIMUM_DATA_RATE: Long = 549755813 // 最大数据速率(字节/秒)

fun createPartSizeCalculator(formatBytesPerSecond: Long): (Int) -> Long {
    val maximumDataRate = min(formatBytesPerSecond, MAXIMUM_DATA_RATE)
    // Parts are at least 5MiB, and the base never exceeds MAXIMUM_DATA_RATE.
    val minimumPartSize = max(maximumDataRate, MINIMUM_PART_SIZE)

    // 二次项系数，按浮点除法计算
    val staticScalar = -(2.0 * (minimumPartSize * 125 - 68719476736)) / 8334583375

    // 分块大小随序号按二次函数增长，序号不在 [1, MAXIMUM_PART_COUNT] 内时为 0
    val partSizeCalculate: (Int) -> Long =
        {
            if (it in 1..MAXIMUM_PART_COUNT) {
                // staticScalar is never negative, so sizes never shrink. At 5MiB it is about
                // 16.33, giving f(1)=5242896. At MAXIMUM_DATA_RATE it is close to 0.
                floor(staticScalar * it.toDouble().pow(2)).toLong() + minimumPartSize
            } else {
                0L
            }
        }

    return partSizeCalculate
}

/**
 * calculate partSize thresholds
 * v0 = 0
 * vi = v(i - 1) + f(i), 1 <= i < maximumPartCount + 1
 */
fun calculatePartThresholds(formatBytesPerSecond: Long): ArrayList<Long> {
    val partSizeCalculate = createPartSizeCalculator(formatBytesPerSecond)
    // Holds 10001 entries. Entry i is the total bytes of parts 1..i, and entry 0 is 0.
    val map = ArrayList<Long>(MAXIMUM_PART_COUNT + 1)
    var acc = 0.toLong()
    map.add(0)
    (1 until MAXIMUM_PART_COUNT + 1).forEach {
        val itemPartSize = partSizeCalculate(it)
        acc += itemPartSize
        map.add(acc)
    }

    return map
}
