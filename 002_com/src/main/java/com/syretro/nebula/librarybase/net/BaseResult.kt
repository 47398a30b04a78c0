/*
 * Wraps a message, status flag and nullable payload; only flag 1 counts as success.
 */
package com.syretro.nebula.librarybase.net

data class BaseResult<out T>(
    val msg: String,
    val flag: Int,
    val ret: T?
){
    val isSuccess get() = flag == 1
}
