package app.sites

import app.channels.ChannelSource
import app.internal.Marker
import java.util.concurrent.CancellationException
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ChannelIterator
import kotlinx.coroutines.flow.FlowCollector

@JvmField
val NONE: Marker = Marker("NONE")

@JvmField
val PENDING: Marker = Marker("PENDING")

fun produce(block: Function2<Any?, Any?, Any?>): BlockFlow {
    // Channel.BUFFERED and 1 are passed unchanged as the flow's capacity and overflow settings.
    return BlockFlow(block, EmptyCoroutineContext, Channel.BUFFERED, 1)
}

// Emits every element of the channel; when consume is set the channel is cancelled afterwards,
// with the failure as cause if emitting failed.
suspend fun consumeEach(collector: FlowCollector<Any?>, source: ChannelSource, consume: Boolean) {
    try {
        val iterator: ChannelIterator<Any?> = source.channel.iterator()
        while (iterator.hasNext()) {
            collector.emit(iterator.next())
        }
    } catch (failure: Throwable) {
        // Cancellation failures are reused as the cause as they are; other errors are wrapped so
        // the channel learns the consumer failed.
        if (consume) {
            var cancellation: CancellationException? = null
            if (failure is CancellationException) {
                cancellation = failure
            }
            if (cancellation == null) {
                cancellation = CancellationException("Channel was consumed, consumer had failed")
                cancellation.initCause(failure)
            }
            source.cancel(cancellation)
        }
        throw failure
    }
    // On normal completion the channel is cancelled without a cause, only when consume is set.
    if (consume) {
        source.cancel(null)
    }
}
