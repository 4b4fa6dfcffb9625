/*
 * Each function forwards to the extension of the same name and adds no logic of its own. Results,
 * null handling and exceptions are therefore exactly those of the extension it calls. The JvmName
 * fixes the Java class through which these are reached. The reified fromJson turns its type
 * argument into a Class and calls the extension that takes one.
 */
@file:JvmName("AppUtilsCallForms")

package app.util.common

import android.app.Activity
import android.content.Context
import android.view.View

/*
 * Extension helpers of AppUtilsKt.kt in plain-call form (getScreenWidth(context), toJson(value)),
 * as several callers write them. A separate file, so each keeps its own JVM name.
 */

fun getScreenWidth(context: Context): Int = context.getScreenWidth()

fun getScreenHeight(context: Context): Int = context.getScreenHeight()

/**
 * Can return null, while toJsonObject is declared to return a non-null String.
 */
fun <T> toJson(value: T): String? = value.toJson()

fun <T> toJsonObject(value: T): String = value.toJsonObject()

fun setStatusBarTransparent(activity: Activity) = activity.setStatusBarTransparent()

fun setStatusBarDarkMode(activity: Activity) = activity.setStatusBarDarkMode()

fun <T> fromJson(json: String?, clazz: Class<T>): T? = json.fromJson(clazz)

fun <T> fromJsonList(json: String?, clazz: Class<T>): List<T>? = json.fromJsonList(clazz)

/**
 * Only callable from Kotlin because of reified, for example json.fromJson<User>().
 */
inline fun <reified T> String?.fromJson(): T? = fromJson(T::class.java)

/**
 * The default invoke of true is passed through unchanged to the extension.
 */
fun runOnPreDraw(view: View, invoke: Boolean = true, action: (View) -> Unit) = view.runOnPreDraw(invoke, action)

fun setStatusBarLightMode(activity: Activity) = activity.setStatusBarLightMode()

/**
 * Goes to the two-argument isSameDay with the receiver first.
 */
fun Long.isSameDay(other: Long): Boolean = isSameDay(this, other)

// A click listener whose block takes no view (DorleVikCardView's buttons).
fun View.setOnClickListenerWithDefaults(millisInFuture: Long = 300L, block: () -> Unit) =
    setClickListenerWithDefaults(millisInFuture) { block() }
