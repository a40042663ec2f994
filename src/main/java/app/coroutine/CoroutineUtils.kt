/*
 * Builds and intercepts coroutines for suspend lambdas that take a receiver, using internal
 * continuation classes that the suppressed visibility warnings let it reach.
 * createCoroutineUnintercepted returns a continuation that runs the block once, on its first
 * resume. intercepted wraps a continuation with its context's interceptor. A caller typically
 * creates, then intercepts, then resumes with Unit.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "UNCHECKED_CAST")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.jvm.internal.BaseContinuationImpl
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.coroutines.jvm.internal.RestrictedContinuationImpl
import kotlin.coroutines.jvm.internal.probeCoroutineCreated

fun <R, T> (suspend R.() -> T).createCoroutineUnintercepted(receiver: R, completion: Continuation<T>): Continuation<Unit> {
    // The probe may wrap the completion, and every branch below uses the returned value as the
    // completion.
    val probeCompletion = probeCoroutineCreated(completion)
    // Compiled suspend lambdas extend BaseContinuationImpl, so create builds a fresh state machine
    // bound to this receiver and completion.
    return if (this is BaseContinuationImpl) {
        this.create(receiver, probeCompletion)
    } else {
        // Any other suspend function gets a hand-built two-step state machine instead.
        val context = probeCompletion.context
        // Without a context only a restricted continuation is allowed; either way the block runs once on first resume
        if (context === EmptyCoroutineContext) {
            object : RestrictedContinuationImpl(probeCompletion as Continuation<Any?>) {
                /**
                 * Here label 0 means not started, 1 means the block was invoked, and 2 means
                 * finished.
                 */
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            // A failed first resume rethrows before the block runs. Otherwise the
                            // block's result, or its suspension marker, is returned to the
                            // resumer.
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                        }
                        1 -> {
                            label = 2
                            // A second resume happens only when the block suspended; its result is
                            // rethrown or passed on to the completion.
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        } else {
            // With a non-empty context, ContinuationImpl keeps that context, so the continuation
            // can be intercepted later.
            object : ContinuationImpl(probeCompletion as Continuation<Any?>, context) {
                private var label = 0

                override fun invokeSuspend(result: Result<Any?>): Any? =
                    when (label) {
                        0 -> {
                            label = 1
                            result.getOrThrow()
                            (this@createCoroutineUnintercepted as Function2<R, Continuation<T>, Any?>).invoke(receiver, this as Continuation<T>)
                        }
                        1 -> {
                            label = 2
                            result.getOrThrow()
                        }
                        else -> error("This coroutine had already completed")
                    }
            }
        }
    }
}

/**
 * Only ContinuationImpl instances can get an interceptor; any other continuation is returned
 * unchanged.
 */
fun <T> Continuation<T>.intercepted(): Continuation<T> =
    ((this as? ContinuationImpl)?.intercepted() ?: this) as Continuation<T>
