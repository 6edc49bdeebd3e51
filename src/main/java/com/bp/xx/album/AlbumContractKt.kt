/*
 * Registers AlbumContract on the activity and passes each parsed result, which may be null, to
 * onResult; register before the activity starts.
 */
@file:JvmName("AlbumContractKt")

package com.bp.xx.album

import androidx.activity.result.ActivityResultLauncher
import androidx.appcompat.app.AppCompatActivity

import com.bp.xx.album.data.AlbumBuilder
import com.bp.xx.album.data.AlbumResult

fun AppCompatActivity.getPhotoResultLauncher(onResult: (result: AlbumResult?) -> Unit):ActivityResultLauncher<AlbumBuilder>{
    return registerForActivityResult(AlbumContract()){ result->
        onResult(result)
    }
}
