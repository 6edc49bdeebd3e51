/*
 * Groups the API key, API secret and DES key text into one immutable value.
 */
package com.bp.xx.network.internalServer.model

data class CommonServerConfig(val apiKey: String, val apiSecret: String, val desKey: String)
