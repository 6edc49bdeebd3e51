package adloader

/**
 * Result of one ad-source load: exactly one of onLoaded or onFail. onRequest tells that the
 * request went out.
 */
interface AdLoadListener {
    fun onLoaded(ads: List<Any?>)

    fun onFail(code: Int, message: String?)

    fun onRequest(requestInfo: Any?) {}
}
