package logging

import com.bp.xx.framework.utils.LogUtils

/**
 * The A/B parser's log: tag and message to the app's logger.
 */
object Logger {
    fun log(tag: String, msg: String) {
        LogUtils.d(tag, msg)
    }
}
