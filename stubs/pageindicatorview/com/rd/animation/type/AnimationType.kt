// Stand-in for com.romandanylyk:pageindicatorview (no registry here serves it): see README.
package com.rd.animation.type

enum class AnimationType {
    /**
     * Only this value exists here, while the library's enum has more.
     */
    THIN_WORM
}
