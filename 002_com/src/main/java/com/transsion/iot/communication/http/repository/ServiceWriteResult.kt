/*
 * On success, reports true to the Boolean callback and ignores the response value.
 */
package com.transsion.iot.communication.http.repository

class ServiceWriteResult(private val result: (Boolean) -> Unit) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
        result.invoke(true)
    }
}
