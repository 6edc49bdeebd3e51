/*
 * Adds the feature/setting route to TheRouter, binding it to the settings activity's class name
 * with an empty action.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__765231884{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        /**
         * The path and class here must equal those passed to RouteItem in addRoute.
         */
        const val ROUTERMAP = """[{"path":"feature/setting","className":"com.bp.xx.setting.SettingActivity","action":"","description":"设置页","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            addRouteItem(com.therouter.router.RouteItem("feature/setting","com.bp.xx.setting.SettingActivity","","设置页"))
        }
    }
}
