/*
 * Adds one TheRouter route, album/AlbumActivity, pointing at the album activity by its class name.
 */
package a

import androidx.annotation.Keep
import com.therouter.router.addRouteItem

@Keep
class RouterMap__TheRouter__1269231565{
    companion object {

        const val TAG = "Created by routerdev, and KSP Version is 1.2.2."

        /**
         * Same route that addRoute registers, held as JSON; the path and class name must match the
         * RouteItem below.
         */
        const val ROUTERMAP = """[{"path":"album/AlbumActivity","className":"com.bp.xx.album.AlbumActivity","action":"","description":"相册","params":{}}]"""

        const val THEROUTER_APT_VERSION = "1.2.2"

        @JvmStatic
        fun addRoute(){
            addRouteItem(com.therouter.router.RouteItem("album/AlbumActivity","com.bp.xx.album.AlbumActivity","","相册"))
        }
    }
}
