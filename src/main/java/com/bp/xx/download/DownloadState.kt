package com.bp.xx.download

/**
 * SUCCESS ends the download. RUNNING_UNZIP and COMPLETE cover unpacking afterwards.
 */
enum class DownloadState {

    //添加时默认状态
    INIT,

    //通知下载启动，准备
    PREPARE,

    //任务准备就绪, 状态切换的缓冲状态
    PREPARE_COMPLETE,

    RUNNING,

    WAITING,

    //主动停止下载状态
    STOP,

    //下载失败状态
    FAILED,

    //下载成功
    SUCCESS,

    //主动取消下载状态
    CANCEL,

    //解压中
    RUNNING_UNZIP,

    //全部完成
    COMPLETE
}
