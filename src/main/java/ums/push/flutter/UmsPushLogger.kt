/*
 * Writes debug and error lines to the Android log, with the process id added to every tag. Debug
 * tags also name the calling class, method and line, which are found by scanning a fresh stack
 * trace for the first frame outside this file. For a suspend lambda, the tag shows the outer class
 * and lambda name instead of a line number.
 */
package ums.push.flutter

import android.os.Process
import android.util.Log

object UmsPushLogger {
    fun debug(message: String, tag: String = "UMS_FLUTTER_PLUGIN") {
        Log.d("$tag:${Process.myPid()}${callerLocation()}", message)
    }

    fun error(error: String, tag: String = "UMS_FLUTTER_PLUGIN", message: String = "") {
        // The error text becomes the Throwable's message, so Log.e prints it with a stack trace,
        // while the log message itself defaults to empty.
        logThrowable(Throwable(error), tag, message)
    }

    fun logThrowable(throwable: Throwable, tag: String, message: String) {
        Log.e("$tag:${Process.myPid()}", message, throwable)
    }

    // Finds the first stack frame outside the logger itself
    private fun callerLocation(): String? {
        // Frames are matched on their text, which includes the file name, so every frame from this
        // file is skipped and the first one left is the caller.
        val callerFrame = Throwable("stub").stackTrace.firstOrNull {
            !it.toString().contains("stub") && !it.toString().contains("UmsPushLogger.kt")
        }

        return callerFrame?.let { stackTraceElement ->
            val coroutineClass = parseCoroutineClass(stackTraceElement)
            if (coroutineClass != null) {
                " ${coroutineClass.first.substringAfterLast(".")}.${coroutineClass.second}"
            } else {
                " ${stackTraceElement.className.substringAfterLast(".")}.${stackTraceElement.methodName}:${stackTraceElement.lineNumber}"
            }
        }
    }

    private fun parseCoroutineClass(element: StackTraceElement): Pair<String, String>? {
        // Kotlin runs a suspend lambda's body in a method named invokeSuspend, so only those
        // frames get the special naming.
        if (!element.methodName.contains("invokeSuspend")) {
            return null
        }

        val splitForCoroutineClass = element.className.split("\$")
        // For example, a.b.Foo$bar$1 splits into three parts and yields (a.b.Foo, bar). With two
        // parts or fewer, as in a.b.Foo$1, the caller falls back to class, method and line.
        if (splitForCoroutineClass.size <= 2) {
            return null
        }

        return Pair(splitForCoroutineClass[0], splitForCoroutineClass[1])
    }
}
