package com.bp.xx.flavors.configs

/**
 * The graphics server's credentials and address. BASE_URL is a setting: the system property
 * "huantu.graphics.url" points it at another server (the stand-ins in stubs/ on this machine).
 */
object ConfigGraphics {
    const val API_KEY = "huantu-api-key"
    const val API_SECRET = "huantu-api-secret"
    const val SECRET_KEY = "huantu-des-key"
    val BASE_URL: String
        get() = System.getProperty("huantu.graphics.url") ?: "http://localhost:18080/"
}
