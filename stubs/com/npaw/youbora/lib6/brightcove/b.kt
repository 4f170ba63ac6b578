// Stand-in for the Youbora (NPAW) SDK's ads adapter for the Brightcove player under its shortened name (not served by any registry).
package com.npaw.youbora.lib6.brightcove

import com.npaw.youbora.lib6.adapter.d

open class b(player: Any?) : d<Any?>(player)
