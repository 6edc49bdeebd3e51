package com.bp.xx.common.constant

/**
 * 路由常量：
 * route_{功能名} / route 为跳转功能页面的路由
 * PARAMS_ / ARGS_ 开头的为页面参数的 key
 */
object RouteConsts {
    //闪屏
    const val route_splash = "feature/splash"
    //引导
    const val route_intro = "feature/intro"
    //首页
    const val route_home = "feature/home"
    //web页
    const val route_web = "feature/web"
    //设置页
    const val route_setting = "feature/setting"
    //region OldFace 老年妆
    const val route_old_face = "feature/oldFace"
    /**
     * Route strings must match their registered pages exactly. This object's young-face routes sit
     * under the oldFace path and differ from those in YoungFace.
     */
    object OldFace {
        //分析页
        const val route_analyze = "feature/oldFace/analyze"
        const val route_face_aging = "feature/oldFace/faceAging"
        const val route_face_young = "feature/oldFace/youngFace"
        const val route_face_young_analyze = "feature/oldFace/youngFaceAnalyze"
        //获取参数类型 params,用下划线分隔
        const val PARAMS_CARD_ITEM_INFO = "card_item_info"
        /**
         * Despite the PARAMS_ prefix, the key is "args_img_path", shared with YoungFace and
         * Cartoon but not with BeAnimal.
         */
        const val PARAMS_IMAGE_PATH = "args_img_path"
        /**
         * The key is "params_is_from_album", while CrossDress, HairColor, GenderSwap and IdPhoto
         * use "args_is_from_album"; a sender must use the receiving page's constant.
         */
        const val PARAMS_IS_FROM_ALBUM = "params_is_from_album" //是否来源于相册
    }
    //endregion OldFace 老年妆
    //region YoungFace 年轻妆
    const val route_young_face = "feature/youngFace"
    object YoungFace {
        const val route_face_young = "feature/youngFace/youngFace"
        const val route_face_young_analyze = "feature/youngFace/youngFaceAnalyze"
        const val PARAMS_IMAGE_PATH = "args_img_path"
    }
    //endregion YoungFace 年轻妆
    //region Web
    object Web {
        //获取参数类型 params,用下划线分隔
        const val PARAMS_WEB_LINK = "params_web_link"
    }
    //endregion Web
    //region BeAnimal
    object BeAnimal {
        const val route = "feature/beAnimal"
        //获取参数类型 params,用下划线分隔
        const val PARAMS_CARD_ITEM_INFO = "card_item_info"
        /**
         * The key here is "params_image_path", unlike the "args_img_path" used by OldFace.
         */
        const val PARAMS_IMAGE_PATH = "params_image_path"
        const val PARAMS_IS_FROM_ALBUM = "params_is_from_album" //是否来源于相册
    }

    //endregion BeAnimal
    //region Album
    object Album {
        /**
         * This route uses the album/ prefix rather than feature/.
         */
        const val route = "album/AlbumActivity"
    }

    //endregion Album
    //region Cartoon
    object Cartoon {
        /**
         * The path segment is spelled "carton"; callers must use this constant, not a retyped
         * string.
         */
        const val route_cartoon = "feature/carton/cartoon"
        const val route_cartoon_analyze = "feature/carton/cartoonAnalyze"
        //获取参数类型 params,用下划线分隔
        const val PARAMS_CARD_ITEM = "params_card_item"
        const val PARAMS_IMAGE_PATH = "args_img_path"
        const val PARAMS_IS_FROM_ALBUM = "params_is_from_album" //是否来源于相册
        const val ARGS_IS_IN_ADVANCE_STEP = "args_is_in_advance_step"
    }

    //endregion Cartoon
    //region CrossDress
    object CrossDress {
        const val route = "feature/crossDress"
        //获取参数类型 params,用下划线分隔
        const val ARGS_STYLE_CODE = "args_style_code"
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"

    }

    //endregion CrossDress
    //region HairColor
    object HairColor {
        const val route = "feature/hairColor"
        //获取参数类型 params,用下划线分隔
        const val ARGS_STYLE_CODE = "args_style_code"
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"

    }

    //endregion HairColor
    //region GenderSwap
    object GenderSwap {
        const val route = "feature/genderSwap"
        //获取参数类型 params,用下划线分隔
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"

    }

    //endregion GenderSwap
    //region IdPhoto
    object IdPhoto {
        const val route = "feature/idPhoto"
        //获取参数类型 params,用下划线分隔
        /**
         * 背景色
         */
        const val ARGS_BACKGROUND_COLOR = "args_background_color"
        const val ARGS_IMAGE_PATH = "args_image_path"
        const val ARGS_IS_FROM_ALBUM = "args_is_from_album"

    }

    //endregion IdPhoto
}
