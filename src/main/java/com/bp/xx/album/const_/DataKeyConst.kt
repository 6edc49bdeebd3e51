/*
 * Central string keys for album and demo flow data. Some are shared across Intent/Bundle extras,
 * others across persistent storage, and a reader and writer must use the same constant. For stored
 * entries, changing a value string orphans data saved under the old key.
 */
package com.bp.xx.album.const_

/**
 * Only the string values matter at runtime. KEY_FIRST_SHOW_ALBUM, for example, is stored as
 * "key_first_permission_state_album" regardless of its constant name.
 */
object DataKeyConst {

    /**
     * 相册页数据key
     */
    const val KEY_FROM_ALBUM = "key_from_album"

    /**
     * Value lacks a doc comment. Its meaning is defined by the code that reads and writes
     * "key_len".
     */
    const val KEY_LEN: String = "key_len"

    /**
     * 相册返回结果的key
     */
    const val KEY_PHOTO_DATA: String = "key_photo_data"

    /**
     * 设置只要检测人脸
     */
    const val KEY_NEED_DETECT_FACE = "key_need_detect_face"

    /**
     * 设置展示(隐藏，非隐藏)检测的人脸试图
     */
    const val KEY_SHOW_DETECT_FACE_VIEW = "key_show_detect_face_view"

    /**
     * 设置来自于demo
     */
    const val KEY_IS_DEMO_PROCESS = "key_is_demo_process"

    /**
     * 复用的图片(内置资源文件):数据
     */
    const val KEY_RECENT_USE_IMAGE_SET = "key_recent_use_image_set"


    /**
     * 复用的裁剪后的目标图片宽
     */
    const val KEY_DST_WIDTH = "key_dst_width"

    /**
     * 复用的裁剪后的目标图片高
     */
    const val KEY_DST_HEIGHT = "key_dst_height"

    /**
     * 显示相册权限说明指引
     */

    const val KEY_ALBUM_GUILD: String = "key_album_guild"


    /**
     * Unlike most keys here, the value has no "key_" prefix. Lookups must use this exact string.
     */
    const val KEY_ALREADY_SHOW_TIP: String = "already_show_tip"

    /**
     * 显示相册权限拒绝
     */
    const val KEY_ALBUM_PERMISSION_DENIED: String = "key_album_permission_denied"


    /**
     * 相册页下载编辑页结果
     */
    const val KEY_SWITCH = "key_switch"

    /**
     * 正式流程判断Cli是否要更改重试
     */
    const val KEY_IS_Advance_CLI_CHANGE_RETRY = "is_advance_cli_change_retry"


    /**
     * 是否是进入示例流程
     */
    const val KEY_IS_ADVANCE_STEP = "key_is_advance_step"

    /**
     * 是否可以进入返回
     */
    const val KEY_IS_CAN_BACK = "key_is_can_back"

    //功能tab Id
    const val KEY_FUNC_TAB_ID = "func_tab_id"

    //功能cate 默认tab Id
    const val KEY_FUNC_DEFAULT_CATEGORY_ID = "func_default_category_id"

    //功能顶部模块id
    const val KEY_FUNC_TOP_MODULE_ID = "func_top_module_id"

    /**
     * 第一次进入选择相册
     */
    const val KEY_FIRST_SHOW_ALBUM = "key_first_permission_state_album"

    /**
     * 第一次进入相机
     */
    const val KEY_FIRST_SHOW_CAMERA = "key_first_permission_state_camera"

    /**  动物试玩次数 */
    const val KEY_FREE_TRIED_ANIMAL = "key_free_tried_animal_count"

    /** 卡通试玩次数 */
    const val KEY_FREE_TRIED_CARTOON = "key_free_tried_cartoon_count"

    /** 变老试玩次数 */
    const val KEY_FREE_TRIED_AGE = "key_free_tried_age_count"

    /** Demo流程相册指引 */
    const val KEY_DEMO_ALBUM_GUILD = "key_demo_album_guild"

    /** Demo流程相册没选图指引 */
    const val KEY_DEMO_ALBUM_PHOTO_GUILD = "key_demo_album_photo_guild"

    /** Demo流程随机引导功能 */
    const val KEY_DEMO_GUIDE_PREVIOUS_TYPE: String = "key_demo_guide_previous_type"

    /** 是否单个人脸 */
    const val KEY_SINGLE_FACE: String = "key_single_face"
}
