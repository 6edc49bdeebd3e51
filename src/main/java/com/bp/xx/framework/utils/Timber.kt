package com.bp.xx.framework.utils

import android.util.Log

/**
 * Lazy-message logger: messages are built only when a tree is planted.
 */
object Timber {
    private val forest = mutableListOf<Tree>()

    fun plant(tree: Tree) {
        forest.add(tree)
    }

    fun v(tag: String, message: () -> String) = log(Log.VERBOSE, tag, message)

    fun e(tag: String, message: () -> String) = log(Log.ERROR, tag, message)

    private fun log(priority: Int, tag: String, message: () -> String) {
        if (forest.isEmpty()) return
        val msg = message()
        forest.forEach { it.log(priority, tag, msg) }
    }

    interface Tree {
        fun log(priority: Int, tag: String, message: String)
    }

    class DebugTree : Tree {
        override fun log(priority: Int, tag: String, message: String) {
            Log.println(priority, tag, message)
        }
    }
}
