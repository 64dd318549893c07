/*
 * Gson type token for a Long-keyed map of Long-to-TpUpAdInfo maps.
 */
package com.obvitro.wordflippuzzle.vm

import com.google.gson.reflect.TypeToken

import java.util.LinkedHashMap

class UpAdInfoNestedTypeToken1 : TypeToken<LinkedHashMap<Long, LinkedHashMap<Long, AppVM.TpUpAdInfo>>>()
