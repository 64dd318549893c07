/*
 * Declares the same Long-to-TpUpAdInfo map type for Gson as UpAdInfoTypeToken1.
 */
package com.obvitro.wordflippuzzle.vm

import com.google.gson.reflect.TypeToken

import java.util.LinkedHashMap

class UpAdInfoTypeToken2 : TypeToken<LinkedHashMap<Long, AppVM.TpUpAdInfo>>()
