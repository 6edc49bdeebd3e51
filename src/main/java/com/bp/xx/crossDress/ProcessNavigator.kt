/*
 * Builds a photo-picker launcher that, once a photo is chosen, routes to the cross-dress page with
 * the style code, image path and album flag, then closes the calling activity.
 */
package com.bp.xx.crossDress

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity
import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.getPhotoResultLauncher
import com.bp.xx.framework.utils.LogUtils
import com.therouter.TheRouter

object ProcessNavigator {
    fun buildLauncher(
        context: AppCompatActivity,
        styleCode: String
    ): ActivityResultLauncher<AlbumBuilder> {
       return context.getPhotoResultLauncher { bean ->
           LogUtils.d(
               "MainActivity",
               "获取到的照片地址：$bean"
           )
           // Without a photo nothing is routed, but the activity still finishes, so cancelling the
           // picker also closes it.
           if (bean != null) {
               TheRouter
                   .build("feature/crossDress")
                   .withString("args_style_code", styleCode)
                   .withString("args_image_path", bean.imgPath)
                   .withBoolean("args_is_from_album", bean.isFromAlbum)
                   .navigation(context)
               context.finish()
           } else {
               context.finish()
           }
       }
    }
}
