/*
 * A full-screen tip dialog whose bottom panel slides in half a second after the view is created
 * and slides out when OK is tapped. The dialog is dismissed only when that exit animation ends.
 * The root view takes focus so its key listener receives key events, and the release of the back
 * key is reported as handled.
 */
package com.bp.xx.album

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import com.bp.xx.album.databinding.FragmentAlbumEnterTipBinding
import com.bp.xx.album.uibase.FullScreenDialogFragment
import com.bp.xx.framework.ext.setVisible

class AlbumTipDialogFragment : FullScreenDialogFragment() {

    /**
     * Set in onCreateView; onViewCreated and bottomLayoutAnim read it, so neither may run before
     * inflation.
     */
    private lateinit var binding: FragmentAlbumEnterTipBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentAlbumEnterTipBinding.inflate(inflater, container, false)
        val root = binding.root
        root.apply {
            // Focus in touch mode lets the root receive the key events the listener below depends
            // on.
            isFocusableInTouchMode = true
            requestFocus()

            // Returns true only for the back key's ACTION_UP, marking that event handled; every
            // other key event, including the back key press down, is passed on.
            setOnKeyListener { _, keyCode, event -> event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK }
        }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The enter slide waits 500 ms after view creation and uses the view's context.
        mainHandler.postDelayed({
            bottomLayoutAnim(view.context, true)
        }, 500)

        binding.tvOk.setOnClickListener {
            bottomLayoutAnim(it.context, false)
        }
    }

    private fun bottomLayoutAnim(context: Context, isToEnter: Boolean) {
        val enterAnimId = R.anim.slide_bottom_to_enter
        // Both animations are loaded on every call, even though only one is started.
        val enterAnim = AnimationUtils.loadAnimation(context, enterAnimId)

        val exitAnimId = R.anim.slide_bottom_to_exit
        val exitAnim = AnimationUtils.loadAnimation(context, exitAnimId)
        // Only the exit animation has this listener, so the dialog closes after the slide-out
        // finishes, not at the moment of the tap.
        exitAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {
            }

            override fun onAnimationEnd(animation: Animation?) {
                dismiss()
            }

            override fun onAnimationRepeat(animation: Animation?) {
            }
        })

        binding.bottomLayout.run {
            startAnimation(
                if (isToEnter) {
                    enterAnim
                } else {
                    exitAnim
                }
            )
            // Visibility follows the direction and is set right after the animation starts:
            // visible for enter, not visible for exit.
            setVisible(isToEnter)
        }
    }
}
