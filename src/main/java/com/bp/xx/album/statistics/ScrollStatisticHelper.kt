/*
 * Listens to a RecyclerView's scrolling and accumulates figures for a scroll session. It counts
 * entries into the dragging and settling states and sums the absolute vertical distance covered in
 * each. It also keeps the highest state reached. reset clears every figure so a new session starts
 * from zero.
 */
package com.bp.xx.album.statistics

import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs

/**
 * 列表滚动统计工具类，可拿到列表整个滚动过程的数据进行统计
 */
class ScrollStatisticHelper(private val statisticKey: String) :
    RecyclerView.OnScrollListener() {

    private var currentState = RecyclerView.SCROLL_STATE_IDLE

    /**
     * Highest mapped state seen: 0 idle, 1 dragging, 2 settling.
     */
    private var logState = 0
    private var countDragging = 0
    private var countSettling = 0

    private var dyDragging = 0f
    private var dySettling = 0f

    private fun logState(state: Int): Int {
        return when (state) {
            RecyclerView.SCROLL_STATE_IDLE -> 0
            RecyclerView.SCROLL_STATE_DRAGGING -> 1
            RecyclerView.SCROLL_STATE_SETTLING -> 2
            else -> state
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Repeated reports of the same state are ignored, so the counts measure transitions, not
        // callbacks.
        if (currentState != newState) {
            // 切换状态需要统计
            currentState = newState
            // Keeps the maximum, so drag then settle then idle leaves 2.
            logState = logState(newState).coerceAtLeast(logState)
            when (newState) {
                RecyclerView.SCROLL_STATE_DRAGGING -> ++countDragging
                RecyclerView.SCROLL_STATE_SETTLING -> ++countSettling
            }
        }
    }

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        // Distance goes to whichever state is current, and absolute values mean dy of -30 then 20
        // adds 50.
        when (currentState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> dyDragging += abs(dy).toFloat()
            RecyclerView.SCROLL_STATE_SETTLING -> dySettling += abs(dy).toFloat()
        }
    }

    /**
     * Restores every field to its initial value, including the assumed idle state.
     */
    fun reset() {
        currentState = RecyclerView.SCROLL_STATE_IDLE
        logState = 0
        countDragging = 0
        countSettling = 0
        dyDragging = 0f
        dySettling = 0f
    }

    fun postScrollStatistic() {
    }
}
