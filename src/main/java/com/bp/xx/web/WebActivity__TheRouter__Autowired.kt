/*
 * Fills WebActivity.webLink from every parser in TheRouter.parserList and ignores objects of any
 * other type. Each parse is assigned only when it returns non-null. A parse that throws is
 * skipped, with its stack trace printed only in debug mode, and the loop goes on to the next
 * attempt.
 */
package com.bp.xx.web

import androidx.annotation.Keep

@androidx.annotation.Keep
object WebActivity__TheRouter__Autowired {
    @kotlin.jvm.JvmStatic
    fun autowiredInject(obj: Any) {
        if (obj is com.bp.xx.web.WebActivity) {
            for (autowiredParser in com.therouter.TheRouter.parserList) {
                try {
                    // First attempt for this parser uses an empty key.
                    val webLink = autowiredParser.parse("kotlin.String", obj, com.therouter.router.AutowiredItem("kotlin.String", "", 0, "", "com.bp.xx.web.WebActivity", "webLink", false, "")) as String?
                    if (webLink != null) {
                        obj.webLink = webLink
                    }
                } catch (e : Exception) {
                    if (com.therouter.TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
                try {
                    // Runs after the empty-key attempt of the same parser, so a non-null value
                    // under params_web_link replaces the first one. Over all parsers, the last
                    // non-null result wins.
                    val webLink = autowiredParser.parse("kotlin.String", obj, com.therouter.router.AutowiredItem("kotlin.String", "params_web_link", 0, "", "com.bp.xx.web.WebActivity", "webLink", false, "No desc.")) as String?
                    if (webLink != null) {
                        obj.webLink = webLink
                    }
                } catch (e : Exception) {
                    if (com.therouter.TheRouter.isDebug) {
                        e.printStackTrace()
                    }
                }
            }
        }
    }

    @Keep
    @kotlin.jvm.JvmStatic
    val TAG: String = "Created by routeruser, and KSP Version is 1.2.2."

    @Keep
    @kotlin.jvm.JvmStatic
    val THEROUTER_APT_VERSION: String = "1.2.2"
}
