/*
 * Shows a splash screen that asks for agreement to the user agreement and privacy policy when
 * isUserAgreementAccepted is false. Otherwise it shows the logo, app name and a Lottie progress
 * animation. onCreate runs setupUi, which picks one of the two layouts, and then setupListener,
 * which wires the agree and disagree buttons; agreeing calls acceptUserAgreement and switches to
 * the main layout in place. The agreement sentence carries two clickable spans that open the web
 * route with a document link. In onStartNavigateProgress, isFirstColdStart chooses between the
 * intro route and the home route, and the activity finishes either way.
 */
package com.bp.xx.huantu.splash

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.content.ContextCompat
import com.bp.xx.flavors.R
import com.bp.xx.framework.utils.LogUtils
import com.bp.xx.huantu.databinding.ActivitySplashBinding
import com.bp.xx.splash.camera.BaseSplashActivity
import com.therouter.TheRouter

@SuppressLint("CustomSplashScreen")
class SplashActivity : BaseSplashActivity<ActivitySplashBinding>() {

    companion object {
        private const val TAG = "SplashActivity"
    }

    /**
     * Clickable span that draws its text in one fixed color with no underline and passes the
     * tapped view to block. super.updateDrawState applies the default link styling first, and the
     * next two lines override its color and underline.
     */
    class ColorSpan(private val color: Int, private val block: (View) -> Unit) : ClickableSpan() {

        override fun onClick(widget: View) {
            block(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.color = color
            ds.isUnderlineText = false
        }
    }

    override fun bindingInflate(): ActivitySplashBinding {
        return ActivitySplashBinding.inflate(layoutInflater)
    }

    private fun initialization() {
        setupUi()
        setupListener()
    }

    override fun onStartNavigateProgress() {
        LogUtils.w(TAG, "[Splash] 开屏流程结束")
        if (isFirstColdStart) {
            // 如果是冷启动的第一场景，导向功能介绍页面
            navigateToIntroActivity()
        } else {
            // 否则导向主页
            navigateToMainActivity()
        }
    }

    /**
     * 导向功能介绍界面，
     */
    private fun navigateToIntroActivity() {
        LogUtils.d(TAG, "[Navigate] 导向功能介绍页")
        TheRouter.build("feature/intro").navigation(this)
        // Finishing removes the splash from the back stack, so Back on the intro screen does not
        // return here.
        finish()
    }

    /**
     * 导航到首页面
     */
    private fun navigateToMainActivity() {
        LogUtils.d(TAG, "[Navigate] 导向主页")
        TheRouter.build("feature/home").navigation(this)
        // Same as the intro path: the splash is closed once the home route has been started.
        finish()
    }

    private fun setupListener() {
        binding.tvAgree.setOnClickListener {
            // Agreeing only swaps to the main layout inside this same activity; this listener does
            // not navigate anywhere.
            acceptUserAgreement()
            showMainUi()
        }

        binding.tvDisagree.setOnClickListener {
            // Declining just closes the splash.
            finish()
        }
    }

    private fun setupUi() {
        if (isUserAgreementAccepted) {
            LogUtils.d(TAG, "[Privacy] 已授予对应权限，展示主Ui")
            showMainUi()
        } else {
            LogUtils.w(TAG, "[Privacy] 未授予隐私权限，展示授权Ui")
            showPrivacyUi()
        }
    }

    private fun showMainUi() {
        binding.run {
            flUserAgreement.visibility = View.GONE
            imageViewLogo.visibility = View.VISIBLE
            textViewAppName.visibility = View.VISIBLE
            lottieAnimationViewProgressBar.visibility = View.VISIBLE
        }
    }

    private fun showPrivacyText() {
        val user = getString(R.string.user_agreement_user_agreement)
        val privacy = getString(R.string.user_agreement_privacy_policy)
        val privacyText = getString(R.string.user_agreement_text, user, privacy)
        val color = ContextCompat.getColor(this, R.color.agreement_text_color)
        val spannableStr = SpannableStringBuilder(privacyText)
        // lastIndexOf picks the final occurrence of the inserted string. If the formatted sentence
        // were "Agreement: read the Agreement and the Policy", only the second "Agreement" would
        // become clickable. The end index is the start plus that string's length.
        val userStart = privacyText.lastIndexOf(user)
        val userEnd = userStart + user.length
        spannableStr.setSpan(
            ColorSpan(color) {
                navigateToWebActivity("http://cdn.example/docs/service.html")
            },
            userStart,
            userEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // Located the same way as the user agreement span, so it also marks the last occurrence of
        // the policy string.
        val privacyStart = privacyText.lastIndexOf(privacy)
        val privacyEnd = privacyStart + privacy.length
        spannableStr.setSpan(
            ColorSpan(color) {
                navigateToWebActivity("http://cdn.example/docs/privacy.html")
            },
            privacyStart,
            privacyEnd,
            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        binding.tvUserAgreement.run {
            text = spannableStr
            // A transparent highlight keeps a tap from tinting the span. LinkMovementMethod is
            // what routes touches to the ClickableSpans; without it, the links would not respond.
            highlightColor = Color.TRANSPARENT
            movementMethod = LinkMovementMethod.getInstance()
        }
    }

    /**
     * 展示隐私协议界面
     */
    private fun showPrivacyUi() {
        // The styled text is set before the agreement block becomes visible, so it never appears
        // unstyled.
        showPrivacyText()
        binding.run {
            flUserAgreement.visibility = View.VISIBLE
            imageViewLogo.visibility = View.GONE
            textViewAppName.visibility = View.GONE
            lottieAnimationViewProgressBar.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, so the base class setup has finished before binding and the
        // agreement flag are read.
        initialization()
    }

    private fun navigateToWebActivity(redirectUrl: String) {
        TheRouter.build("feature/web")
            .withString("params_web_link", redirectUrl)
            .navigation(this)
    }
}
