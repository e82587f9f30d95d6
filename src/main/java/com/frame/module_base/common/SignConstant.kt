package com.frame.module_base.common

/**
 * Exposes one string, SIGN_V1, as a plain val rather than a const.
 */
object SignConstant {

    val SIGN_V1 = "YOUR_SIGN_KEY"

}
