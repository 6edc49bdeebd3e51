/*
 * Exposes the graphics flavor's API key, secret, secret key and base URL, read from ConfigGraphics
 * on every access.
 */
package com.bp.xx.common.pepdetection

import com.bp.xx.flavors.configs.ConfigGraphics

object ApiConfigPepDetection {

    val getApiKey: String get() = ConfigGraphics.API_KEY

    val getApiSecret: String get() = ConfigGraphics.API_SECRET

    val getDes: String get() = ConfigGraphics.SECRET_KEY

    val getHost: String get() = ConfigGraphics.BASE_URL

}
