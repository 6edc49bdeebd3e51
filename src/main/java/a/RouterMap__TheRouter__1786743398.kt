/*
 * Adds one TheRouter route, feature/intro, that names its activity only as a string, so renaming
 * that class breaks navigation at runtime rather than at build.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1786743398{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        const val ROUTERMAP = """[{"path":"feature/intro","className":"com.bp.xx.intro.IntroActivity","action":"","description":"功能介绍页","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            // The arguments are the path, the class name, an empty action and the description.
            addRouteItem(com.therouter.router.RouteItem("feature/intro","com.bp.xx.intro.IntroActivity","","功能介绍页"))
        }
    }
}
