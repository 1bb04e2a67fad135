// Stand-in for a renamed kotlinx.coroutines producer (not served under this name), consumed by
// app.sites.consumeEach (ChannelsKt): its channel, and cancelling it with an optional cause.
package app.channels

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

interface ChannelSource {
    val channel: Channel

    fun cancel(cause: CancellationException?)

    interface Channel {
        fun iterator(): ChannelIterator<Any?>
    }
}
