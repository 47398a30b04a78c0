/*
 * Enum constants carrying fixed Int codes, read back through type.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ColorType(val type: Int) {
    COLOR_YES(1),
    COLOR_NOT(2)
}
