/*
 * Holds the app-wide AppVM, which MainActivity assigns during content setup.
 */
@file:JvmName("MainActivityKt")

package com.obvitro.wordflippuzzle

import com.obvitro.wordflippuzzle.vm.AppVM

lateinit var appVM: AppVM
