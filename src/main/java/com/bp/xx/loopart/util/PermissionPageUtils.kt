/*
 * Picks a settings screen where the user can grant this app's permissions, based on the device
 * maker. The public entry lowercases Build.MANUFACTURER and routes it to a per-brand builder. Each
 * builder names a vendor security or settings activity (or, for Meizu, an action and category) and
 * passes it to the private overload of permissionPageIntent, which assembles the Intent. Samsung
 * and any maker with no branch get the standard app-details screen instead. Intents are only built
 * and returned, never checked for a matching activity or started; the caller launches the result.
 */
package com.bp.xx.loopart.util

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import java.util.Locale

class PermissionPageUtils {

    /**
     * Everything lives in the companion, so callers use
     * PermissionPageUtils.permissionPageIntent(context) with no instance.
     */
    companion object {

        /**
         * The match is on the lowercased maker name, so "Xiaomi" becomes "xiaomi". Each matching
         * branch returns at once, so execution reaches the fallback only when no string matched.
         * "360" and "qiku" share one builder.
         */
        fun permissionPageIntent(context: Context): Intent {
            val manufacturer = Build.MANUFACTURER
            //这个字符串可以自己定义,例如判断华为就填写huawei,魅族就填写meizu
            when (manufacturer.lowercase(Locale.getDefault())) {
                "samsung" -> return samsungManagerIntent(context)
                "huawei" -> return huaWeiManagerIntent(context)
                "meizu" -> return meizuManagerIntent(context)
                "xiaomi" -> return xiaoMiManager(context).apply {
                    // Only the Xiaomi intent gets the app's package name as an extra; the other
                    // component intents carry no reference to the app.
                    putExtra("extra_pkgname", context.packageName)
                }

                "sony" -> return sonyManagerIntent(context)
                "lg" -> return lGManagerIntent(context)
                "letv" -> return letvManagerIntent(context)
                "360" -> return l360ManagerIntent(context)
                "qiku" -> return l360ManagerIntent(context)
            }

            // Any maker not listed above lands here.
            return appDetailSettingIntent(context)
        }

        /**
         * The named arguments in the brand builders select this private overload over the public
         * one-argument function; arguments left out stay null and are skipped below.
         */
        private fun permissionPageIntent(
            context: Context, componentName: ComponentName? = null,
            action: String? = null, category: String? = null
        ): Intent {
            return try {
                // The String constructor sets the action to the package name, which the next line
                // then replaces.
                Intent(context.packageName).apply {
                    // This becomes null when no action was passed, leaving a pure component
                    // intent.
                    this.action = action
                    // No launch flags are set; whoever starts the intent adds any it needs.
                    flags = 0
                    if (componentName != null) {
                        component = componentName
                    }
                    if (category != null) {
                        addCategory(category)
                    }
                }
            } catch (ex: Exception) {
                // Any exception while building falls back to the app-details intent.
                appDetailSettingIntent(context)
            }
        }

        /**
         * The data is "package:" plus this app's package name, which tells the app-details screen
         * which app to show.
         */
        private fun appDetailSettingIntent(context: Context): Intent {
            return Intent().apply {
                data = Uri.parse("package:" + context.packageName)
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                flags = 0
            }
        }

        /**
         * Unlike the builders, this starts the top-level system settings screen itself rather than
         * returning an Intent.
         */
        private fun goIntentSetting(context: Context) {
            val intent = Intent(Settings.ACTION_SETTINGS)
            context.startActivity(intent)
        }

        //华为的权限管理页面
        private fun huaWeiManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.huawei.systemmanager",
                    "com.huawei.permissionmanager.ui.MainActivity"
                )
            )
        }

        //360的权限管理页面
        private fun l360ManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.qihoo360.mobilesafe",
                    "com.qihoo360.mobilesafe.ui.index.AppEnterActivity"
                ),
                action = "android.intent.action.MAIN"
            )
        }

        //魅族的权限管理系统
        private fun meizuManagerIntent(context: Context): Intent {
            // There is no component here: the system resolves the intent by its action and DEFAULT
            // category.
            return permissionPageIntent(
                context,
                action = "com.meizu.safe.security.SHOW_APPSEC",
                category = "android.intent.category.DEFAULT"
            )
        }

        //oppo的权限管理页面
        private fun oppoManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.coloros.securitypermission",
                    "com.coloros.securitypermission.permission.PermissionAppAllPermissionActivity"
                ),
                action = "android.settings.APPLICATION_DETAILS_SETTINGS"
            )
        }

        //三星
        private fun samsungManagerIntent(context: Context): Intent {
            // This returns the same intent as the fallback.
            return appDetailSettingIntent(context)
        }

        //索尼的权限管理页面.
        private fun sonyManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.sonymobile.cta",
                    "com.sonymobile.cta.SomcCTAMainActivity"
                )
            )
        }

        //小米的权限管理页面
        private fun xiaoMiManager(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.permissions.PermissionsEditorActivity"
                )
            )
        }

        //letv的权限管理页面
        private fun letvManagerIntent(context: Context): Intent {
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.letv.android.letvsafe",
                    "com.letv.android.letvsafe.PermissionAndApps"
                )
            )
        }

        //lg的权限管理页面
        private fun lGManagerIntent(context: Context): Intent {
            // The dollar sign in the class name is escaped so Kotlin keeps it as a literal
            // character, naming a nested activity class.
            return permissionPageIntent(
                context,
                componentName = ComponentName(
                    "com.android.settings",
                    "com.android.settings.Settings\$AccessLockSummaryActivity"
                ),
                action = "android.intent.action.MAIN"
            )
        }
    }
}
