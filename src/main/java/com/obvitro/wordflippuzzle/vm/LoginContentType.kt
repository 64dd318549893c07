/*
 * Supplies a request-config lambda that marks the body UTF-8 form-urlencoded.
 */
package com.obvitro.wordflippuzzle.vm

import com.drake.net.request.UrlRequest

val loginContentType: UrlRequest.() -> Unit = { addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8") }
