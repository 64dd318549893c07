// Stand-in for drake Net's exceptions: what a request or its conversion fails with.
package com.drake.net.exception

import java.io.IOException
import okhttp3.Request
import okhttp3.Response

open class NetException(
    open val request: Request,
    message: String? = null,
    cause: Throwable? = null
) : IOException(message, cause)

/** A failure that has the response at hand. */
open class HttpResponseException(
    open val response: Response,
    message: String? = null,
    cause: Throwable? = null
) : NetException(response.request, message, cause)

class ConvertException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

/** HTTP 4xx. */
class RequestParamsException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

/** HTTP 5xx. */
class ServerResponseException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

/** The body reported a failure; [tag] holds what the converter put there (the body's code). */
class ResponseException(
    response: Response,
    message: String? = null,
    cause: Throwable? = null,
    val tag: Any? = null
) : HttpResponseException(response, message, cause)

class DownloadFileException(response: Response, message: String? = null, cause: Throwable? = null) :
    HttpResponseException(response, message, cause)

class NetConnectException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

class NetSocketTimeoutException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

class NoCacheException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

/** Any other I/O failure of the call. */
class HttpFailureException(request: Request, message: String? = null, cause: Throwable? = null) :
    NetException(request, message, cause)

/** The URL could not be parsed, so there is no request yet. */
class URLParseException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
