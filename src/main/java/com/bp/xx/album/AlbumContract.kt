/*
 * Connects the album screen to the Activity Result API. AlbumLauncher turns an AlbumBuilder into
 * the launch intent, and the intent that comes back is read into an AlbumResult stored under
 * ARGS_ALBUM_RESULT.
 */
package com.bp.xx.album

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.activity.result.contract.ActivityResultContract

import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.AlbumResult

class AlbumContract : ActivityResultContract<AlbumBuilder, AlbumResult?>() {

    companion object {
        /**
         * Intent extra key under which the result is returned.
         * See [AlbumResult].
         */
        const val ARGS_ALBUM_RESULT = "args_album_result"
    }

    override fun createIntent(context: Context, input: AlbumBuilder): Intent {
        return AlbumLauncher.getAlbumActivityIntent(context, input)
    }

    override fun parseResult(resultCode: Int, intent: Intent?): AlbumResult? {
        // Any result code other than RESULT_OK, such as a cancel, gives null, and so does a
        // missing intent or extra.
        return if (resultCode != Activity.RESULT_OK) {
            null
        } else intent?.let {
            // API 33 and newer use the typed overload; older releases infer the type from the
            // return type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelableExtra(ARGS_ALBUM_RESULT, AlbumResult::class.java)
            } else {
                it.getParcelableExtra(ARGS_ALBUM_RESULT)
            }
        }
    }

}
