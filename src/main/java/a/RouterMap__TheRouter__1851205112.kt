/*
 * Adds the feature/web route to TheRouter, mapping it to the web activity by its class name.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1851205112{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        /**
         * Mirrors the RouteItem built in addRoute, so edit both together when the path or class
         * changes.
         */
        const val ROUTERMAP = """[{"path":"feature/web","className":"com.bp.xx.web.WebActivity","action":"","description":"WebView","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            addRouteItem(com.therouter.router.RouteItem("feature/web","com.bp.xx.web.WebActivity","","WebView"))
        }
    }
}
