/*
 * Builds a settings screen with Jetpack Compose. A full-size surface holds three layers: a header
 * image, a scrolling list of rows, and a footer text pinned to the bottom. Colors are picked once
 * from isDarkTheme and passed down to the rows. Each SettingItem click does one of three things:
 * it routes to "feature/web" with one of the three URLs, opens a contact dialog, or launches the
 * ad test tools when AppConfig.isDebug is true. A private preview renders the light variant.
 */
package com.bp.xx.setting.ui

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bp.xx.business.ad.AdModuleApi
import com.bp.xx.common.app.AppConfig
import com.bp.xx.flavors.R
import com.bp.xx.flavors.configs.mainBackgroundColor
import com.bp.xx.flavors.configs.mainBackgroundColorDark
import com.bp.xx.flavors.configs.mainTextColor
import com.bp.xx.flavors.configs.mainTextColorDark
import com.bp.xx.setting.R as SettingR
import com.bp.xx.setting.dialog.ContactUsDialog
import com.bp.xx.setting.ui.widget.SettingItem
import com.bp.xx.setting.ui.widget.SettingItemDivider
import com.bp.xx.setting.ui.widget.SettingTopBar
import com.therouter.TheRouter

/**
 * Holds no state of its own and works only from its parameters. The three URL strings go unchanged
 * into the web route, so empty or malformed values are not checked here.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
fun SettingPage(
    isDarkTheme: Boolean,
    privacyAgreementUrl: String,
    userAgreementUrl: String,
    userInfoManifestUrl: String,
    onBackClick: () -> Unit
) {
    // Picks the dark background when isDarkTheme is true. It is applied to both the Surface and
    // the Box underneath the transparent list.
    val backgroundColor = if (isDarkTheme) {
        mainBackgroundColorDark
    } else {
        mainBackgroundColor
    }
    // Used only by the footer text, where it is drawn at 30% alpha.
    val textColor = if (isDarkTheme) {
        mainTextColor
    } else {
        mainTextColorDark
    }
    // Read during composition and captured by the click lambdas, so routing, the dialog and the
    // test tools all start from this screen's context.
    val context = LocalContext.current
    Surface(
        modifier = Modifier
            .fillMaxSize()
            .background(backgroundColor)
    ) {
        // Box draws its children in order. The image is drawn first and the list over it. The
        // footer text is drawn last, so it overlays any rows that scroll beneath it.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(backgroundColor),
            contentAlignment = Alignment.TopStart
        ) {
            // The image is decorative, so a null contentDescription makes accessibility services
            // skip it. It fills the width at the top, behind the list.
            Image(
                painter = painterResource(R.drawable.bg_setting),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth()
            )
            // The transparent background lets the header image show through under the rows.
            LazyColumn(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color.Transparent),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // stickyHeader keeps the top bar pinned while the rows scroll, and it is the
                // reason for the ExperimentalFoundationApi opt-in.
                stickyHeader {
                    SettingTopBar(isDarkTheme, onBackClick)
                }
                item {}
                // All three legal rows use the same route and the same "params_web_link" key. Only
                // the URL passed differs.
                item {
                    SettingItem(
                        isDarkTheme,
                        SettingR.string.setting_privacy_agreement_title,
                        onClick = {
                            TheRouter
                                .build("feature/web")
                                .withString("params_web_link", privacyAgreementUrl)
                                .navigation(context)
                        }
                    )
                    // The divider is drawn only in the light theme. It sits inside the same item,
                    // so it scrolls and recycles with its row.
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                item {
                    SettingItem(
                        isDarkTheme,
                        SettingR.string.setting_user_agreement_title,
                        onClick = {
                            TheRouter
                                .build("feature/web")
                                .withString("params_web_link", userAgreementUrl)
                                .navigation(context)
                        }
                    )
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                item {
                    SettingItem(
                        isDarkTheme,
                        SettingR.string.setting_user_info_manifest_title,
                        onClick = {
                            TheRouter
                                .build("feature/web")
                                .withString("params_web_link", userInfoManifestUrl)
                                .navigation(context)
                        }
                    )
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                // Unlike the rows above, this one opens a dialog instead of navigating. Every
                // click constructs a new ContactUsDialog.
                item {
                    SettingItem(
                        isDarkTheme,
                        SettingR.string.setting_contact_us_title,
                        onClick = {
                            ContactUsDialog(context).showDialog()
                        }
                    )
                    if (!isDarkTheme) {
                        SettingItemDivider()
                    }
                }
                // Checked during composition, so this row is added only when AppConfig.isDebug
                // is true.
                if (AppConfig.isDebug) {
                    // As the last row it gets no divider in either theme.
                    item {
                        SettingItem(
                            isDarkTheme,
                            SettingR.string.setting_debug_ad_test,
                            onClick = {
                                AdModuleApi.launchTestTools(context)
                            }
                        )
                    }
                }
            }
            // Anchored to the bottom center and lifted above the navigation bar inset plus 16dp,
            // so it stays fixed while the list scrolls.
            Text(
                text = stringResource(id = R.string.setting_app_legal_number),
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(bottom = 16.dp)
                    .navigationBarsPadding(),
                style = TextStyle(color = textColor.copy(alpha = 0.3f), fontSize = 12.sp)
            )

        }
    }

}

/**
 * Renders the light theme with the same URL for all three links and an empty back handler.
 */
@Preview
@Composable
private fun SettingPagePreview() {
    SettingPage(
        isDarkTheme = false,
        privacyAgreementUrl = "https://www.bing.com",
        userAgreementUrl = "https://www.bing.com",
        userInfoManifestUrl = "https://www.bing.com",
        onBackClick = {

        }
    )
}
