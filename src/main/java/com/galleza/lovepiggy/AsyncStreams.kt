package com.galleza.lovepiggy

/**
 * Creates an [AsyncStream] that emits the result of [func] and then completes.
 * @param func The function to execute.
 * *
 * @return The [AsyncStream]
 */
fun <T> streamFromCallable(
    func: () -> T
): AsyncStream<T> {
    // Both subscribing and observing run on the background scheduler, and errors are also printed.
    return AsyncStream.create(object: AsyncStream.Producer<T> {
        override fun call(subscriber: AsyncSubscriber<in T>) {
            try {
                subscriber.onNext(func())
            }
            catch (e: Exception) {
                subscriber.onError(e)
            }
            finally {
                // Completion is signalled on every path, including right after onError.
                subscriber.onCompleted()
            }
        }
    }).doOnError(StackTracePrinter).subscribeOn(AsyncSchedulers.background()).observeOn(AsyncSchedulers.background())
}

/**
 * Creates an [AsyncStream] that hands its subscriber to [func]; an exception is reported and completes the stream.
 * @param func The function to execute.
 * *
 * @return The [AsyncStream]
 */
fun <T> streamCreate(
    func: (AsyncSubscriber<in T>) -> Unit
): AsyncStream<T> {
    return AsyncStream.create(object : AsyncStream.Producer<T> {
        override fun call(subscriber: AsyncSubscriber<in T>) {
            try {
                func(subscriber)
            }
            catch (e: Exception) {
                // Only a thrown exception ends the stream here. Otherwise func must complete the
                // subscriber itself.
                subscriber.onError(e)
                subscriber.onCompleted()
            }
        }
    }).doOnError(ErrorLogAction).subscribeOn(AsyncSchedulers.background()).observeOn(AsyncSchedulers.background())
}
