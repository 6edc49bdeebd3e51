package com.bp.xx.network.utils

/**
 * Outcome of an API call: the body on success, or an error code and description on failure.
 */
sealed class NetworkResult<out T : Any> {
    open val errorCode: Int = 0
    open val errorDesc: String? = null

    data class Success<out T : Any>(val data: T) : NetworkResult<T>()

    class SuccessWithNoData<out T : Any> : NetworkResult<T>()

    data class Failed(override val errorCode: Int, override val errorDesc: String?) :
        NetworkResult<Nothing>()

    companion object {
        /** Code of a call that never got an HTTP answer (no network, time-out, bad body). */
        const val ERROR_CODE_EXCEPTION = -1
    }
}
