package com.bp.xx.framework.base

/** A screen's state, held by an MviSEViewModel. */
interface UiState

/** A one-off effect (toast, navigation) sent by an MviSEViewModel. */
interface UiEffect
