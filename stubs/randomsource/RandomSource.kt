// Stand-in for randomsource.RandomSource: where a caller takes its java.util.Random from.
package randomsource

import java.util.Random

abstract class RandomSource {
    abstract val random: Random
}
