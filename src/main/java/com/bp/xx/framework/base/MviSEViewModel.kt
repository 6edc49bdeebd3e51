/*
 * ViewModel holding UI state in a StateFlow and one-time effects in an unbounded channel; views
 * collect states to render and effects to act on once, while subclasses update them through
 * setState and sendEffect.
 */
package com.bp.xx.framework.base

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow

abstract class MviSEViewModel<States : UiState, Effect : UiEffect>(initialState: States) :
    ViewModel() {
    private val _states = MutableStateFlow(initialState)
    val states: StateFlow<States> = _states

    /**
     * 发送一次性事件副作用，如 Toast、Snackbar、导航
     */

    private val _effectChannel = Channel<Effect>(Channel.UNLIMITED)
    /**
     * receiveAsFlow gives each effect to only one collector, so several collectors split the
     * effects between them.
     */
    val effects: Flow<Effect> = _effectChannel.receiveAsFlow()

    fun sendEffect(effect: Effect) {
        // An unlimited buffer: trySend keeps the effect until a collector receives it.
        _effectChannel.trySend(effect)
    }

    fun setState(newState: (States) -> States) {
        _states.value = newState(_states.value)
    }
}
