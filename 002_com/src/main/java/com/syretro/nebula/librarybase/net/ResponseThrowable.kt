/*
 * Carries an error code with a message given directly or read from a throwable, null when no
 * throwable is given.
 */
package com.syretro.nebula.librarybase.net

open class ResponseThrowable {
     var code : Int
     var errMsg : String?

    constructor(code: Int,msg : String?){
        this.code = code
        this.errMsg = msg
    }

    constructor(code: Int,e: Throwable? = null){
        this.code = code
        this.errMsg = e?.message
    }
}
