/*
 * Fills the cross-dress activity's album flag, image path and style code from the router's
 * parsers. For each parser in turn, it tries six parses, two per field: one with an empty key,
 * then one with the args_ key that the navigator sends. A non-null result overwrites the field, so
 * later attempts and later parsers win, while a null result leaves the current value in place.
 */
package com.bp.xx.crossDress

import androidx.annotation.Keep
import com.therouter.TheRouter
import com.therouter.router.AutowiredItem

@Keep
public object CrossDressActivity__TheRouter__Autowired {

	@JvmStatic
	public val TAG: String = "Created by devuser, and KSP Version is 1.2.2."

	@JvmStatic
	public val THEROUTER_APT_VERSION: String = "1.2.2"

	@JvmStatic
	public fun autowiredInject(obj: Any) {
		// Any object of another type is ignored and left unchanged.
		if (obj is CrossDressActivity) {
			val finalTarget: CrossDressActivity = obj
			for (parser in TheRouter.parserList) {
				try {
					parser.parse<Boolean>("kotlin.Boolean", finalTarget, AutowiredItem("kotlin.Boolean", "", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "isFromAlbum", false, ""))?.let { finalTarget.isFromAlbum = it }
				} catch (e:Exception) {
					// A failed parse is swallowed so that the remaining fields still get filled,
					// and the stack trace prints only in debug mode.
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}

				try {
					parser.parse<Boolean>("kotlin.Boolean", finalTarget, AutowiredItem("kotlin.Boolean", "args_is_from_album", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "isFromAlbum", false, "No desc."))?.let { finalTarget.isFromAlbum = it }
				} catch (e:Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}

				try {
					parser.parse<String>("kotlin.String", finalTarget, AutowiredItem("kotlin.String", "", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "imgPath", false, ""))?.let { finalTarget.imgPath = it }
				} catch (e:Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}

				try {
					parser.parse<String>("kotlin.String", finalTarget, AutowiredItem("kotlin.String", "", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "styleCode", false, ""))?.let { finalTarget.styleCode = it }
				} catch (e:Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}

				try {
					// This keyed attempt runs after the unkeyed one for the same field, so its
					// value takes precedence when both parse.
					parser.parse<String>("kotlin.String", finalTarget, AutowiredItem("kotlin.String", "args_image_path", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "imgPath", false, "No desc."))?.let { finalTarget.imgPath = it }
				} catch (e:Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}

				try {
					parser.parse<String>("kotlin.String", finalTarget, AutowiredItem("kotlin.String", "args_style_code", 0, "", "com.bp.xx.crossDress.CrossDressActivity", "styleCode", false, "No desc."))?.let { finalTarget.styleCode = it }
				} catch (e:Exception) {
					if (TheRouter.isDebug) {
						e.printStackTrace()
					}
				}
			}
		}
	}
}
