/*
 * Shows a prompt that offers to unlock a feature by watching a rewarded ad, and reports the
 * outcome to an activity-scoped FuncUnlockViewModel. The host calls add with an intro text and a
 * statistics entrance tag, which are passed as fragment arguments. The same entrance tag keys the
 * per-fragment UnlockAdViewModel and is attached to every Art104 event. Ad results arrive through
 * adResultLiveData and are mapped to UnlockResult values for the host to read.
 */
package com.bp.xx.funcUnlock

import androidx.annotation.IdRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.bp.xx.business.statistic.Art104
import com.bp.xx.camera.funcUnlock.databinding.FragFuncAdUnlockBinding
import com.bp.xx.framework.ext.setGone
import com.bp.xx.funcUnlock.viewModel.FuncUnlockViewModel
import com.bp.xx.funcUnlock.viewModel.UnlockAdViewModel
import com.bp.xx.videoPlayer.AssistPlayer
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

class FuncAdUnlockFragment : Fragment() {

    companion object {

        const val ARG_INTRO_TEXT = "arg_intro_text"
        const val ARG_STATS_ENTRANCE = "arg_statistic_entrance"

        /**
         * Adds the fragment by class, so the FragmentManager creates it with the bundle as its
         * arguments. Both keys are read later through requireArguments. commit() schedules the
         * transaction rather than running it at once.
         */
        fun add(
            fragmentManager: FragmentManager,
            @IdRes containerId: Int,
            introText: String,
            statisticEntrance: String
        ) {
            val bundle = bundleOf(
                Pair(ARG_INTRO_TEXT, introText), Pair(
                    ARG_STATS_ENTRANCE, statisticEntrance
                )
            )
            val transaction = fragmentManager.beginTransaction()
            transaction.add(
                containerId, FuncAdUnlockFragment::class.java, bundle
            )
            transaction.commit()
        }
    }
    /**
     * Assigned in onCreateView; any access before then throws.
     */
    private lateinit var binding: FragFuncAdUnlockBinding

    private val assistPlayer by lazy { AssistPlayer(requireContext()) }

// 获取入口标记
    private val adUnlockViewModel: UnlockAdViewModel by viewModels {
        // 创建 ViewModel
        val entrance = requireArguments().getString(ARG_STATS_ENTRANCE, "")
        // This factory runs on the first access of adUnlockViewModel, which is in initAd. A
        // missing entrance argument becomes "".
        UnlockAdViewModel.createViewModel(entrance)
    }
    /**
     * Shared with the host activity, so the results posted here reach the screen that added this
     * fragment.
     */
    private val unlockViewModel by activityViewModels<FuncUnlockViewModel>()

    /**
     * Stays "" until initUI copies it from the arguments.
     */
    var statisticEntrance: String = ""

    private fun initAd() {
        // Tied to viewLifecycleOwner, so the observer is removed when the view is destroyed and
        // set again if the view is recreated.
        adUnlockViewModel.adResultLiveData.observe(
            viewLifecycleOwner
        ) {
            // Only the three listed ad results produce an UnlockResult. Any other value is
            // ignored.
            when (it) {
                UnlockAdViewModel.AdResult.CloseWithoutReward -> {
                    unlockViewModel.postResult(
                        FuncUnlockViewModel.UnlockResult.UnlockFail(
                            "需要看完广告才能解锁"
                        )
                    )
                }

                UnlockAdViewModel.AdResult.LoadFail -> {
                    unlockViewModel.postResult(
                        FuncUnlockViewModel.UnlockResult.UnlockFail(
                            "广告加载失败"
                        )
                    )
                }

                UnlockAdViewModel.AdResult.Unlock -> {
                    unlockViewModel.postResult(
                        FuncUnlockViewModel.UnlockResult.Unlock
                    )
                }

                else -> {}
            }
        }
    }


    private fun initUI() {
        statisticEntrance = requireArguments().getString(ARG_STATS_ENTRANCE, "")
        // May be null if add was bypassed and the argument is absent.
        val intro = requireArguments().getString(ARG_INTRO_TEXT)
        with(binding) {
            tvPreAnimalUnlockTitle.text = intro
        }
    }

    fun setLoadingStatus(isLoading: Boolean) {
        binding.run {
            // Passes the inverse of isLoading to setGone.
            flLoading.setGone(!isLoading)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragFuncAdUnlockBinding.inflate(layoutInflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initUI must run first, because the popup_reward_view event at the end of this method
        // reads statisticEntrance.
        initUI()
        initAd()
        binding.run {
            btnUnlock.setOnClickListener {
                // The second argument tells the buttons apart: "1" for unlock, "2" for back.
                Art104.post104(
                    "popup_reward_click", "1", null,
                    statisticEntrance
                )
                // The callback gets a loading flag. Each call posts ad_loading_view, whether the
                // flag is true or false.
                adUnlockViewModel.unlock(requireContext()) {
                    Art104.post104(
                        "ad_loading_view", null, null, statisticEntrance
                    )
                    setLoadingStatus(it)
                }
            }
            btnUnlockBack.setOnClickListener {
                Art104.post104(
                    "popup_reward_click", "2", null,
                    statisticEntrance
                )
                unlockViewModel.postResult(FuncUnlockViewModel.UnlockResult.OnBack)
            }
        }
        Art104.post104(
            "popup_reward_view", null, null, statisticEntrance
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // assistPlayer is lazy, so this call creates the player if nothing has used it yet.
        assistPlayer.destroy()
    }

    override fun onPause() {
        super.onPause()
        assistPlayer.pause()
    }

    override fun onResume() {
        super.onResume()
        // Resumes only when the player's state equals 4.
        if (assistPlayer.state == 4) {
            assistPlayer.resume()
        }
    }

}
