/*
 * Two constants, each paired with a fixed Int code in type.
 */
package com.transsion.iot.commons.constant

import androidx.annotation.Keep

@Keep
enum class ImageType(val type: Int) {
    IMG_ROUND(1),
    IMG_SQUARE(2)
}
