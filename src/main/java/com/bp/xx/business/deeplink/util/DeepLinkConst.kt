/*
 * Holds KWAI_BACK_URL, a mutable global string starting as a fixed token.
 */
package com.bp.xx.business.deeplink.util

object DeepLinkConst {

    var KWAI_BACK_URL: String = "__KSBACKURL__"
}
