package adloader

/**
 * An ad-source loader: loads its format through its SDK and reports the result to the listener,
 * and the ad's later events to the config's event listener.
 */
interface AdSrcLoader {
    fun load(adSrcCfg: AdSrcConfig, listener: AdLoadListener)
}
