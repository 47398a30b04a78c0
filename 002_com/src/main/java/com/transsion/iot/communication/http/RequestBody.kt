/*
 * Turns a request map into a JSON request body with Gson, sent with the shared UTF-8 JSON media
 * type.
 */
package com.transsion.iot.communication.http

import com.google.gson.Gson
import okhttp3.MediaType
import okhttp3.RequestBody

private val JSON = MediaType.get("application/json; charset=utf-8")

/**
 * A request map as the JSON body of a cloud request.
 */
fun Map<String, Any?>.getRequestBody(): RequestBody = RequestBody.create(JSON, Gson().toJson(this))
