/*
 * Adds the feature/crossDress route to TheRouter; the target activity is named only by a string,
 * so moving or renaming that class means changing both strings in this file.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__474502043{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        const val ROUTERMAP = """[{"path":"feature/crossDress","className":"com.bp.xx.crossDress.CrossDressActivity","action":"","description":"发色","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            addRouteItem(com.therouter.router.RouteItem("feature/crossDress","com.bp.xx.crossDress.CrossDressActivity","","发色"))
        }
    }
}
