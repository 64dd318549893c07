/*
 * Gson type token for an insertion-ordered Long-to-TpUpAdInfo LinkedHashMap.
 */
package com.obvitro.wordflippuzzle.vm

import com.google.gson.reflect.TypeToken

import java.util.LinkedHashMap

class UpAdInfoNestedTypeToken2 : TypeToken<LinkedHashMap<Long, AppVM.TpUpAdInfo>>()
