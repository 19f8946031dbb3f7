/*
 * Top-level properties returning RxJava's I/O scheduler and Android main-thread scheduler, looked
 * up on every read.
 */
@file:JvmName("SchedulersKt")

package com.beldeza.android.extension.ktx

import io.reactivex.Scheduler
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

val io: Scheduler
  get() = Schedulers.io()

val mainThread
  get() = AndroidSchedulers.mainThread()
