/*
 * Turns one suspending cloud call into a single callback, success or error, unless the call is
 * cancelled, so callers need no try block.
 */
package com.transsion.iot.communication.http

import android.util.Log
import com.syretro.nebula.librarybase.net.ResponseThrowable
import com.transsion.iot.communication.http.bean.BaseResult
import java.util.concurrent.CancellationException

/**
 * Runs one cloud request. A successful result hands ret, or data when ret is null, to
 * successCallBack; a failed one reaches errorCallBack with its code and msg, and so does a throw,
 * which is logged. A cancellation is thrown on and reaches neither.
 */
suspend fun <T> HttpRequest(
    doRequest: suspend () -> BaseResult<T>,
    successCallBack: (T?) -> Unit,
    errorCallBack: (ResponseThrowable) -> Unit
) {
    val result = try {
        doRequest()
    } catch (e: Throwable) {
        // Rethrowing keeps coroutine cancellation working; swallowing it would report a cancelled
        // call as an error.
        if (e is CancellationException) throw e
        Log.e("HttpRequest", "errorCallBack : ${e.message}")
        errorCallBack(ResponseThrowable(-1, e))
        return
    }
    if (result.isSuccess()) {
        // ret wins when both are set; a success with neither passes null.
        successCallBack(result.ret ?: result.data)
    } else {
        errorCallBack(ResponseThrowable(result.code, result.msg))
    }
}
