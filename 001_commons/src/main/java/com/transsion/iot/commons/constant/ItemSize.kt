/*
 * Two constants with Int codes in size: SIZE_SMALL 1, SIZE_MEDIUM 2.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ItemSize(val size: Int) {
    SIZE_SMALL(1),
    SIZE_MEDIUM(2)
}
