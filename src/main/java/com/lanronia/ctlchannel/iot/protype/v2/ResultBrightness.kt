package com.lanronia.ctlchannel.iot.protype.v2

import androidx.annotation.Keep

/** The "state" of a brightness reply. */
@Keep
class ResultBrightness(val brightness: Int = -1)
