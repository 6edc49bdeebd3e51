/*
 * Adds two TheRouter routes in one call of addRoute, feature/splash and feature/home, and binds
 * each one to an activity by its fully qualified class name.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1906614266{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        /**
         * A JSON array with one object per route, in the same order as the two addRouteItem calls
         * below.
         */
        const val ROUTERMAP = """[{"path":"feature/splash","className":"com.bp.xx.huantu.splash.SplashActivity","action":"","description":"开屏页 - 百拍","params":{}},{"path":"feature/home","className":"com.bp.xx.huantu.main.MainActivity","action":"","description":"主页 - 百拍","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            addRouteItem(com.therouter.router.RouteItem("feature/splash","com.bp.xx.huantu.splash.SplashActivity","","开屏页 - 百拍"))
            addRouteItem(com.therouter.router.RouteItem("feature/home","com.bp.xx.huantu.main.MainActivity","","主页 - 百拍"))
        }
    }
}
