package com.bp.xx.album.uibase

/**
 * 不能返回的话 返回false
 * 已经处理了返回按钮的操作，返回true
 */
interface IBackPressed {
    /**
     * Return true to consume the back press; false passes it on to the next fragment or the
     * activity.
     */
    fun onBackPressed(): Boolean
}
