@file:JvmName("AppUtilsCallForms")

package app.util.common

import android.app.Activity
import android.content.Context

/*
 * Extension helpers of AppUtilsKt.kt in plain-call form (getScreenWidth(context), toJson(value)),
 * as several callers write them. A separate file, so each keeps its own JVM name.
 */

fun getScreenWidth(context: Context): Int = context.getScreenWidth()

fun getScreenHeight(context: Context): Int = context.getScreenHeight()

fun <T> toJson(value: T): String? = value.toJson()

fun <T> toJsonObject(value: T): String = value.toJsonObject()

fun setStatusBarTransparent(activity: Activity) = activity.setStatusBarTransparent()

fun setStatusBarDarkMode(activity: Activity) = activity.setStatusBarDarkMode()
