/*
 * Decides where to send an activity once a file path is chosen, using the caller's flags and the
 * card's top module id. navigate chooses between the demo path and the normal path. The demo path
 * finishes the activity for a fixed set of ids. The normal path checks the video flag, then a
 * missing card, then the module id, and hands off to the editor, video-effect or default routes.
 * The object keeps no state; everything arrives as arguments.
 */
package com.bp.xx.album

import android.app.Activity
import com.bp.xx.common.data.bean.CardItemInfo
import com.bp.xx.common.data.bean.FuncTabInfo
import com.bp.xx.common.data.bean.FunctionInfo
import com.bp.xx.flavors.configs.FunctionType

object AlbumNavigator {
    /**
     * 跳转入口，区分Demo流程与常规流程
     */
    fun navigate(
        activity: Activity, filePath: String, cardItemInfo: CardItemInfo?,
        materialInfo: ArrayList<FunctionInfo>, isAdvanceStep: Boolean, isShowVideo: Boolean,
        isDemoProcess: Boolean,
    ) {
        // The demo flag wins over everything else; isAdvanceStep and isShowVideo are read only on
        // the normal path.
        if (isDemoProcess) {
            demoNavigation(
                activity,
                filePath,
                cardItemInfo,
                materialInfo
            )
        } else {
            normalNavigation(
                activity,
                filePath,
                cardItemInfo,
                materialInfo,
                isAdvanceStep,
                isShowVideo
            )
        }
    }

    /**
     * Demo流程
     */
    private fun demoNavigation(
        activity: Activity,
        filePath: String,
        cardItemInfo: CardItemInfo?,
        materialInfo: ArrayList<FunctionInfo>
    ) {
        // A null card gives a null id, which matches no branch, so the activity stays open.
        val id: Long? = cardItemInfo?.mTopModuleId

        // Ids not listed below fall through with no action, so the activity is left running.
        when (id) {
            FunctionType.hairstyle -> {
                activity.finish()
            }

            FunctionType.cartoon -> {
                activity.finish()
            }

            FunctionType.animalEffect -> {//动物脸
                activity.finish()
            }

            FunctionType.faceYoung -> {//返老还童
                activity.finish()
            }

            FunctionType.faceAging -> {
                activity.finish()
            }

            FunctionType.faceFake -> {
                activity.finish()
            }
        }
    }

    /**
     * 显示Video
     */
    private fun navigateToVideoEditorActivity(activity: Activity, filePath: String) {
    }

    /**
     * 基础基础处理
     */
    private fun defaultNavigation(
        activity: Activity, filePath: String,
        cardItemInfo: CardItemInfo?, isAdvanceStep: Boolean
    ) {
    }

    /**
     * 常规跳转
     */
    private fun normalNavigation(
        activity: Activity, filePath: String,
        cardItemInfo: CardItemInfo?, materialInfo: ArrayList<FunctionInfo>,
        isAdvanceStep: Boolean, isShowVideo: Boolean
    ) {
        // The video flag is checked first, so it wins even when a card is given; the card and
        // materials are then ignored.
        if (isShowVideo) {
            navigateToVideoEditorActivity(activity, filePath)
            return
        }

        // Without a card there is no module id to switch on, so the default route gets a null
        // card.
        if (cardItemInfo == null) {
            defaultNavigation(activity, filePath, null, isAdvanceStep)
            return
        }

        val id = cardItemInfo.mTopModuleId

        // These six module ids share the editor route, with the id converted to the editor's
        // function string; e.g. a cartoon card goes to navigateToEditorActivity with
        // toEditorFunctionType(cartoon).
        when (id) {
            FunctionType.hairstyle, FunctionType.sticker, FunctionType.filter,
            FunctionType.effect, FunctionType.cartoon, FunctionType.faceFake -> {
                navigateToEditorActivity(
                    activity,
                    filePath,
                    cardItemInfo,
                    toEditorFunctionType(id),
                    isAdvanceStep
                )
            }

            // These two ids match but do nothing, which keeps them out of the else branch.
            FunctionType.animalEffect, FunctionType.faceAging -> {
            }

            // This is the only branch that passes materialInfo on.
            FunctionType.effectVideo -> {
                navigateToVideoEffect(activity, filePath, cardItemInfo, materialInfo)
            }

            else -> {
                // Writes mId on the caller's own card object before the default route, so anyone
                // holding the same CardItemInfo sees the change.
                cardItemInfo.mId = 100L
                defaultNavigation(activity, filePath, cardItemInfo, isAdvanceStep)
            }
        }
    }

    private fun navigateToVideoEffect(
        activity: Activity, mSelectPath: String?, cardItemInfo: CardItemInfo,
        materialInfo: ArrayList<FunctionInfo>
    ) {
        // Inside video effects the choice is keyed on the card's default category id, not its top
        // module id.
        val defaultCategoryId: Long = cardItemInfo.mDefaultCategoryId

        when (defaultCategoryId) {
            FunctionType.paintingEffect -> {//AI画风
                for (functionInfo: FunctionInfo in materialInfo) {
                    if (functionInfo.mId == FunctionType.effectVideo) {
                        val tabs: Array<FuncTabInfo> = functionInfo.mTabs
                        for (tab in tabs) {
                            if (tab.mId == defaultCategoryId) {
                                break
                            }
                        }
                    }
                }
            }

            FunctionType.templateEffect -> {//视频

            }
        }
    }

    /**
     * 跳转至编辑
     */
    private fun navigateToEditorActivity(
        activity: Activity,
        mSelectPath: String?,
        cardItemInfo: CardItemInfo,
        function: String,
        isAdvanceStep: Boolean
    ) {
    }

    /**
     * 转换字符串
     */
    private fun toEditorFunctionType(actionType: Long): String {
        return ""
    }
}
