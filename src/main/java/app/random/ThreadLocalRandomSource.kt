/*
 * Hands each calling thread its own ThreadLocalRandom generator on every read.
 */
package app.random

import randomsource.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource() {
    override val random: Random
        get() = ThreadLocalRandom.current()
}
