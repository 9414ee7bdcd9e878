/*
 * Turns a Lifecycle's state changes into coroutine flows. stateFlow pushes the current state on
 * every lifecycle event and unregisters its observer when collection stops. The boolean flows map
 * each state to resumed or started and drop repeats, and the timed variants hold back each later
 * false.
 */
package com.lanronia.pad.base.utils.coroutines

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlin.time.Duration
import kotlin.time.ExperimentalTime
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectIndexed
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

fun Lifecycle.stateFlow(): Flow<Lifecycle.State> {
    // Runs on the main dispatcher because observers may only be added and removed there.
    return callbackFlow {
        val observer = LifecycleEventObserver { _, _ ->
            trySend(currentState)
            // The lifecycle never leaves DESTROYED, so the flow ends there
            if (currentState == Lifecycle.State.DESTROYED) {
                close()
            }
        }
        // Adding the observer replays events up to the current state, so the first value is the
        // state at subscription.
        addObserver(observer)
        try {
            awaitCancellation()
        } finally {
            removeObserver(observer)
        }
    }.flowOn(Dispatchers.Main.immediate)
}

fun Lifecycle.isResumedFlow(): Flow<Boolean> {
    return stateFlow().map { it.isAtLeast(Lifecycle.State.RESUMED) }.distinctUntilChanged()
}

// Emits "not resumed" only after the given timeout, except for the first value
@ExperimentalTime
fun Lifecycle.isResumedFlow(timeout: Duration): Flow<Boolean> {
    return flow {
        isResumedFlow()
            .collectIndexed { index, t ->
                if (!t && index != 0) {
                    // States that arrive during the wait are buffered, so a pause then resume
                    // within the timeout still emits false, then true.
                    delay(timeout)
                }
                emit(t)
            }
    }.distinctUntilChanged()
}

fun Lifecycle.isStartedFlow(): Flow<Boolean> {
    return stateFlow().map { it.isAtLeast(Lifecycle.State.STARTED) }.distinctUntilChanged()
}

// Emits "not started" only after the given timeout, except for the first value
@ExperimentalTime
fun Lifecycle.isStartedFlow(timeout: Duration): Flow<Boolean> {
    return flow {
        isStartedFlow()
            .collectIndexed { index, t ->
                if (!t && index != 0) {
                    delay(timeout)
                }
                emit(t)
            }
    }.distinctUntilChanged()
}
