// Stand-in for a renamed kotlinx.coroutines channel-flow builder (not served under this name),
// built by app.sites.produce (ChannelsKt): the block, its context, capacity and overflow setting.
package app.sites

import kotlin.coroutines.CoroutineContext

class BlockFlow(
    @JvmField val block: Function2<Any?, Any?, Any?>,
    @JvmField val context: CoroutineContext,
    @JvmField val capacity: Int,
    @JvmField val onBufferOverflow: Int
)
