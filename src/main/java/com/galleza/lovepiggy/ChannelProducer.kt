/*
 * Closes the job's channel when the job ends: plainly on completion, or with the cause on
 * cancellation. The cause is reported only when that close returns false and the cause was
 * unhandled.
 */
package com.galleza.lovepiggy

open class ChannelProducer<E>(
    parent: JobContext,
    channel: ChannelBase<E>
) : BaseChannelJob<E>(
    parent, channel, true
), ChannelProducerScope<E> {

    override fun isActive(): Boolean = super.isActive()

    override fun channel(): SendPort = asSendPort()

    override fun onCompleted(value: UnitValue) {
        innerChannel().close()
    }

    override protected fun onCancelled(cause: Throwable, handled: Boolean) {
        if (!innerChannel().close(cause) && !handled) {
            ErrorReporter.report(context, cause)
        }
    }
}
