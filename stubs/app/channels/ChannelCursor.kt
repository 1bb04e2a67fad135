// Stand-in for a renamed kotlinx.coroutines channel iterator (not served under this name), walked
// by app.sites.consumeEach (ChannelsKt).
package app.channels

interface ChannelCursor {
    suspend fun hasNext(): Boolean

    fun next(): Any?
}
