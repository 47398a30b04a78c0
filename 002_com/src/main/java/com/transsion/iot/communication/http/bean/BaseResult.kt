/*
 * Generic response wrapper; success means flag 1 or code 200.
 */
package com.transsion.iot.communication.http.bean

import java.io.Serializable

data class BaseResult<T>(val msg: String, val flag: Int, val code: Int, val data: T?, val ret: T?): Serializable {
    fun isSuccess(): Boolean {
        return flag == 1 || code == 200
    }
}
