package com.bp.xx.business.ad.common

/**
 * Negative codes step by 10 from -1170 to -1220; the positive codes 20 and 21 describe conditions
 * the ad SDK reports.
 */
object ConstAdError {
    /** Error Code when no provider list.
     *
     */
    const val NoneProvider = -1170

    /** Error Code when invalid context object.
     *
     */
    const val ContextInvalid = -1180

    /** Error Code when invalid container.
     *
     */
    const val ContainerInvalid = -1190

    /** Error Code when none ad view being added into target view.
     *
     */
    const val NoneAdView = -1200

    /** Error Code when ad view failure to show on target.
     *
     */
    const val RenderFailed = -1210

    /** Error Code when ad show on background.
     *
     */
    const val ShonOnBackground = -1220

    /** Error Code when sdk none ad.
     *
     */
    const val AdSdkNoneAd = 21

    /** Error Code when sdk empty config.
     *
     */
    const val AdSdkEmptyConfig = 20
}
