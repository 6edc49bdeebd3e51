package com.bp.xx.flavors.configs

/**
 * The graphics server's credentials and address. BASE_URL is a setting: the system property
 * "huantu.graphics.url" points it at another server (the stand-ins in stubs/ on this machine).
 * API_SECRET (the signing key) and SECRET_KEY (the DES key of the device string) are Base64, as
 * the signer and NetworkDeviceUtils decode them.
 */
object ConfigGraphics {
    const val API_KEY = "huantu-api-key"
    const val API_SECRET = "aHVhbnR1LWFwaS1zZWNyZXQ="
    const val SECRET_KEY = "aHVhbnR1LWRlcy1rZXk="
    val BASE_URL: String
        get() = System.getProperty("huantu.graphics.url") ?: "http://localhost:18080/"
}
