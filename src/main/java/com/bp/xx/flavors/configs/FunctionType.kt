package com.bp.xx.flavors.configs

/** Module ids of the app's functions, as the resource server numbers them. */
object FunctionType {
    const val faceAging = 1L
    const val faceYoung = 2L
    const val animalEffect = 3L
    const val cartoon = 4L
    const val hairstyle = 5L
    const val faceFake = 6L
    const val effect = 7L
    const val effectVideo = 8L
    const val filter = 9L
    const val sticker = 10L
    const val paintingEffect = 11L
    const val templateEffect = 12L
}
