package ads.mediation.adapter

import adapters.ClickTargetA
import adapters.ClickTargetB
import adapters.GMAdHolder
import android.graphics.Bitmap
import android.os.IBinder
import android.os.RemoteException
import coil.memory.MemoryCache
import com.bytedance.sdk.openadsdk.mediation.bridge.IMediationCustomizeVideo
import com.qq.e.ads.banner2.UnifiedBannerADListener
import com.qq.e.ads.nativ.NativeADEventListener
import com.qq.e.comm.util.AdError
import java.util.Collections
import kotlin.coroutines.coroutineContext

/**
 * 多用途实现：[kind] 决定各回调与方法的行为，[handlerTarget] 为对应的目标对象。
 */
class AdCallbackAdapter(
    @JvmField val handlerTarget: Any,
    @JvmField val kind: Int
) : IMediationCustomizeVideo,
    NativeADEventListener,
    UnifiedBannerADListener,
    U.m_2,
    k1.h_2,
    k1.L_2,
    l1.r_2,
    s.g {

    /**
     * Kind 10 wraps a list, which add and addAllElements require.
     */
    constructor(capacity: Int) : this(ArrayList<Any?>(capacity), 10)

    constructor(kind: Int, marker: Byte) : this(if (kind == 13) p0.a.e else k1.S_2.START, kind)

    constructor(source: u.k_2) : this(L0.H_2.l(source.a), 16)

    private fun handleError(value: AdError?) {
    }

    private fun handleWarning(value: AdError?) {
    }

    private fun clearPending() {
        // no-op
    }

    private fun releaseResources() {
        // no-op
    }

    override fun a(key: MemoryCache.Key): s.c_2? = null

    override fun b(maxSize: Int) {}

    override fun c(key: MemoryCache.Key, bitmap: Bitmap, attrs: Map<*, *>) {
        val byteCount = P.g.b(bitmap)
        (handlerTarget as s.h_2).c(key, bitmap, attrs, byteCount)
    }

    override suspend fun collect(collector: k1.i_2) {
        when (kind) {
            7 -> {
                collector.emit(handlerTarget)
            }
            8 -> {
                (handlerTarget as k1.L_2).collect(collector)
            }
            else -> {
                val scope = l1.v_2(collector, coroutineContext)
                @Suppress("UNCHECKED_CAST")
                val producer = handlerTarget as suspend (k1.i_2) -> Unit
                // The intercepted continuation is released on both the normal and the exceptional
                // path.
                try {
                    producer.invoke(scope)
                } catch (e: Throwable) {
                    scope.releaseIntercepted()
                    throw e
                }
                scope.releaseIntercepted()
            }
        }
    }

    @Throws(RemoteException::class)
    override fun d(binder: IBinder): String? {
        return if (kind != 4) {
            try {
                (handlerTarget as U.p_2).b(binder)
            } catch (e: T.d) {
                throw e
            } catch (e: RemoteException) {
                throw e
            } catch (e: Exception) {
                throw T.d(e)
            }
        } else {
            try {
                (handlerTarget as U.o_2).b(binder)
            } catch (e: T.d) {
                throw e
            } catch (e: RemoteException) {
                throw e
            } catch (e: Exception) {
                throw T.d(e)
            }
        }
    }

    override fun g(context: O0.i_2, capacity: Int, onBufferOverflow: j1.f_2): k1.h_2 {
        return k1.P_2.k(this, context, capacity, onBufferOverflow)
    }

    override fun getVideoUrl(): String? = null

    override fun onADClicked() {
        when (kind) {
            1 -> (handlerTarget as ClickTargetA).notifyOnClickAd()
            2 -> (handlerTarget as ClickTargetB).notifyOnClickAd()
            else -> (handlerTarget as GMAdHolder).mGMAd?.call(1009, null, Void::class.java)
        }
    }

    override fun onADClosed() {
        (handlerTarget as GMAdHolder).mGMAd?.call(1014, null, Void::class.java)
    }

    override fun onADError(error: AdError?) {
    }

    override fun onADExposed() {
        if (kind == 1) {
            (handlerTarget as ClickTargetA).notifyOnShowAd()
        } else {
            (handlerTarget as ClickTargetB).notifyOnShowAd()
        }
    }

    override fun onADExposure() {
        (handlerTarget as GMAdHolder).mGMAd?.call(1008, null, Void::class.java)
    }

    override fun onADLeftApplication() {
        (handlerTarget as GMAdHolder).mGMAd?.call(1016, null, Void::class.java)
    }

    override fun onADReceive() {
        val ad = handlerTarget as GMAdHolder
        // Only the first of onADReceive and onNoAD reaches the loader; later calls return early.
        if (ad.callbackInvoked) return
        ad.callbackInvoked = true
        val nativeAdObj = ad.bannerView
        if (nativeAdObj != null) {
            if (ad.owner.loader.isClientBidding()) {
                val ecpm = nativeAdObj.getECPM()
                // A non-positive eCPM is reported as 0.0.
                val price = if (ecpm > 0) ecpm.toDouble() else 0.0
                ad.setCpm(price)
            } else if (ad.owner.loader.isMultiBidding()) {
                @Suppress("DEPRECATION")
                ad.setCpmLevel(nativeAdObj.getECPMLevel())
            }
        }
        ad.owner.loader.notifyAdSuccess(ad, ad.mGMAd)
    }

    override fun onADStatusChanged() {
    }

    override fun onNoAD(data: AdError?) {
        val ad = handlerTarget as GMAdHolder
        if (ad.callbackInvoked) return
        ad.callbackInvoked = true
        // A null error is reported with code -1.
        ad.owner.loader.notifyAdFailed(
            if (data != null) data.getErrorCode() else -1,
            if (data != null) data.getErrorMsg() else "位置错误"
        )
    }

    override fun reportVideoAutoStart() {}
    override fun reportVideoBreak(position: Long) {}
    override fun reportVideoContinue(position: Long) {}
    override fun reportVideoError(position: Long, code: Int, extra: Int) {}

    override fun reportVideoFinish() {
        val ad = handlerTarget as NativeAdHolder
        ad.nativeAd?.reportAdVideoPlayEnd()
    }

    override fun reportVideoPause(position: Long) {}

    override fun reportVideoStart() {
        val ad = handlerTarget as NativeAdHolder
        ad.nativeAd?.reportAdVideoPlayStart()
    }

    override fun reportVideoStartError(code: Int, extra: Int) {}

    override fun toString(): String {
        return if (kind == 12) {
            val builder = StringBuilder("<")
            androidx.collection.a.p('>', handlerTarget as String, builder)
        } else {
            super.toString()
        }
    }

    fun add(value: Any?) {
        @Suppress("UNCHECKED_CAST")
        (handlerTarget as ArrayList<Any?>).add(value)
    }

    fun addAllElements(collection: Any?) {
        collection ?: return
        @Suppress("UNCHECKED_CAST")
        val target = handlerTarget as ArrayList<Any?>
        if (collection is Array<*>) {
            if (collection.isNotEmpty()) {
                target.ensureCapacity(target.size + collection.size)
                // Capacity is reserved once before bulk-copying the array.
                Collections.addAll(target, *collection)
            }
        } else if (collection is Collection<*>) {
            target.addAll(collection)
        } else if (collection is Iterable<*>) {
            val itr = collection.iterator()
            while (itr.hasNext()) target.add(itr.next())
        } else {
            // Only arrays, iterables and iterators can be spread; anything else throws.
            if (collection !is Iterator<*>) throw UnsupportedOperationException(
                "Don't know how to spread ${collection.javaClass}"
            )
            val iterator = collection
            while (iterator.hasNext()) target.add(iterator.next())
        }
    }

    fun calculateSymmetricDistance(lhs: t0.c_2, rhs: t0.c_2): Float {
        val x1 = lhs.a_4.toInt()
        val y1 = lhs.b.toInt()
        val x2 = rhs.a_4.toInt()
        val y2 = rhs.b.toInt()
        val size = sizeOfBlackWhiteBlackRunBothWays(x1, y1, x2, y2)
        val prev = sizeOfBlackWhiteBlackRunBothWays(x2, y2, x1, y1)
        // Each run is divided by 7, and the sum of the two by 14, which averages them. For example
        // size=70 and prev=84 give 154/14=11. If one run is NaN the other is used alone; if both
        // are NaN the result is NaN.
        val diff = if (size.isNaN()) prev / 7.0f else if (prev.isNaN()) size / 7.0f else (size + prev) / 14.0f
        return diff
    }

    fun fetchResult(): m.j_2? {
        val request = handlerTarget as m.c_2
        val manager = request.d_3 as m.h_2
        // Marking the request and the lookup happen under the same lock on the manager.
        val entry = synchronized(manager) {
            request.d(true)
            manager.d((request.b_3 as m.d).a)
        }
        return if (entry != null) m.j_2(entry) else null
    }

    @Throws(d0.c_2::class)
    fun decodeReedSolomon(input: IntArray, length: Int): Int {
        // Reed-Solomon 解码：返回纠正的错误数量，input 被原地纠正。
        if (input.isEmpty()) throw IllegalArgumentException()
        val inLen = input.size
        // Leading zero coefficients are dropped before evaluation. An all-zero input becomes the
        // single polynomial 0, and a one-element input is kept as is.
        val effectiveInput: IntArray = if (inLen > 1 && input[0] == 0) {
            var leadingZeros = 1
            while (leadingZeros < inLen && input[leadingZeros] == 0) {
                leadingZeros++
            }
            if (leadingZeros == inLen) {
                intArrayOf(0)
            } else {
                val trimmed = IntArray(inLen - leadingZeros)
                System.arraycopy(input, leadingZeros, trimmed, 0, trimmed.size)
                trimmed
            }
        } else {
            input
        }

        // 计算校验子
        val galoisField = handlerTarget as d0.a
        val syndromeCoefficients = IntArray(length)
        var noError = true
        for (i in 0 until length) {
            val point = galoisField.a[galoisField.g + i]
            val evaluated: Int
            if (point == 0) {
                // Evaluating at 0 yields the last coefficient, so the array is ordered from the
                // highest degree to the constant term.
                evaluated = effectiveInput[effectiveInput.size - 1]
            } else if (point == 1) {
                var sum = 0
                for (coefficient in effectiveInput) {
                    // At 1 every power is 1, so the value is the XOR of all coefficients, since
                    // addition here is XOR.
                    sum = sum xor coefficient
                }
                evaluated = sum
            } else {
                var result = effectiveInput[0]
                for (j in 1 until effectiveInput.size) {
                    // Horner's rule for every other evaluation point.
                    result = galoisField.c(point, result) xor effectiveInput[j]
                }
                evaluated = result
            }
            // Syndromes are stored in reverse order, so index 0 holds the one for the highest i.
            syndromeCoefficients[length - 1 - i] = evaluated
            if (evaluated != 0) {
                noError = false
            }
        }
        // All syndromes zero means no detectable error; the input is left untouched.
        if (noError) {
            return 0
        }

        // 扩展欧几里得算法求错误位置多项式与错误值多项式
        var divisor = d0.b(galoisField, syndromeCoefficients)
        var remainder = galoisField.a(length, 1)
        // The loop swaps the pair at its top, so this pre-swap makes the first division take the
        // higher-degree polynomial by the lower one.
        if (remainder.d() >= divisor.d()) {
            val swap = remainder
            remainder = divisor
            divisor = swap
        }
        val zero = galoisField.c
        var t = galoisField.d
        var tLast = zero
        while (true) {
            val swap = remainder
            remainder = divisor
            divisor = swap
            // Stops once the degree drops below length/2, e.g. length=10 stops at degree 4 or
            // less.
            if (divisor.d() * 2 < length) {
                break
            }
            if (divisor.e()) {
                throw d0.c_2("r_{i-1} was zero")
            }
            val dltInverse = galoisField.b(divisor.c(divisor.d()))
            var quotient = zero
            while (remainder.d() >= divisor.d() && !remainder.e()) {
                val degreeDiff = remainder.d() - divisor.d()
                val scale = galoisField.c(remainder.c(remainder.d()), dltInverse)
                quotient = quotient.a(galoisField.a(degreeDiff, scale))
                remainder = remainder.a(divisor.h(degreeDiff, scale))
            }
            // Extended Euclidean recurrence: the next t is built from the quotient, the current t
            // and the previous one.
            val next = quotient.g(t).a(tLast)
            if (remainder.d() >= divisor.d()) {
                throw IllegalStateException(
                    "Division algorithm failed to reduce polynomial? r: $remainder, rLast: $divisor"
                )
            }
            tLast = t
            t = next
        }
        val sigmaTildeAtZero = t.c(0)
        // A zero constant term cannot be normalised to 1, so the input is reported as
        // uncorrectable.
        if (sigmaTildeAtZero == 0) {
            throw d0.c_2("sigmaTilde(0) was zero")
        }
        val inverse = galoisField.b(sigmaTildeAtZero)
        val sigmaOmega = arrayOf(t.f(inverse), divisor.f(inverse))
        val sigma = sigmaOmega[0]
        val omega = sigmaOmega[1]

        // 求错误位置
        val numErrors = sigma.d()
        val errorLocations: IntArray
        if (numErrors == 1) {
            errorLocations = intArrayOf(sigma.c(1))
        } else {
            errorLocations = IntArray(numErrors)
            var found = 0
            var candidate = 1
            // Tries every candidate below galoisField.e until numErrors roots are found.
            while (candidate < galoisField.e && found < numErrors) {
                if (sigma.b(candidate) == 0) {
                    errorLocations[found] = galoisField.b(candidate)
                    found++
                }
                candidate++
            }
            // Fewer roots than the locator's degree means more errors than can be corrected.
            if (found != numErrors) {
                throw d0.c_2("Error locator degree does not match number of roots")
            }
        }

        // 求错误值
        val count = errorLocations.size
        val errorMagnitudes = IntArray(count)
        for (i in 0 until count) {
            val xiInverse = galoisField.b(errorLocations[i])
            var denominator = 1
            for (j in 0 until count) {
                if (i != j) {
                    val term = galoisField.c(errorLocations[j], xiInverse)
                    // This expression equals term xor 1, which is 1 plus term in this arithmetic,
                    // e.g. 6 becomes 7 and 7 becomes 6.
                    denominator = galoisField.c(denominator, if ((term and 1) == 0) term or 1 else term and 1.inv())
                }
            }
            val magnitude = galoisField.c(omega.b(xiInverse), galoisField.b(denominator))
            errorMagnitudes[i] = magnitude
            if (galoisField.g != 0) {
                errorMagnitudes[i] = galoisField.c(magnitude, xiInverse)
            }
        }

        // 原地纠正
        for (i in errorLocations.indices) {
            val last = input.size - 1
            val location = errorLocations[i]
            // A zero location cannot be mapped to a position and is rejected.
            if (location == 0) {
                throw IllegalArgumentException()
            }
            // Positions count back from the end of the caller's untrimmed input, so leading zeros
            // trimmed earlier do not shift them; a negative position means the error lies outside
            // the input and decoding fails.
            val position = last - galoisField.b_3[location]
            if (position < 0) {
                throw d0.c_2("Bad error location")
            }
            // Corrects in place; the return value is the number of corrected symbols.
            input[position] = input[position] xor errorMagnitudes[i]
        }
        return errorLocations.size
    }

    @Throws(X.h_2::class)
    fun findFinderPattern(moduleSize: Float, allowanceFactor: Float, estimatedX: Int, estimatedY: Int): t0.a {
        // The search window is centred on the estimate, clipped to the matrix, and must span at
        // least 3 modules in each direction.
        val allowance = (allowanceFactor * moduleSize).toInt()
        val xStart = maxOf(0, estimatedX - allowance)
        val matrix = handlerTarget as b0.b
        val width = minOf(matrix.a - 1, estimatedX + allowance) - xStart
        if (width < 3.0f * moduleSize) {
            throw X.h_2.a()
        }
        val yStart = maxOf(0, estimatedY - allowance)
        val height = minOf(matrix.b - 1, estimatedY + allowance) - yStart
        if (height < 3.0f * moduleSize) {
            throw X.h_2.a()
        }
        val searchCtx = t0.b(matrix, xStart, yStart, width, height, moduleSize)
        val rightX = searchCtx.e + searchCtx.c
        val horizontalStep = searchCtx.f / 2 + searchCtx.d
        val stateCounts = IntArray(3)
        var i = 0
        while (i < searchCtx.f) {
            // 从中间行开始交替向上、向下搜索
            val y = horizontalStep + (if ((i and 1) == 0) (i + 1) / 2 else -((i + 1) / 2))
            stateCounts[0] = 0
            stateCounts[1] = 0
            stateCounts[2] = 0
            var x = searchCtx.c
            val image = searchCtx.a

            // Leading white pixels are skipped so the count starts at the first black pixel.
            while (x < rightX && !image.b(x, y)) {
                x++
            }

            var currentState = 0
            while (x < rightX) {
                if (image.b(x, y)) {
                    if (currentState == 1) {
                        stateCounts[1]++
                    } else if (currentState == 2) {
                        if (searchCtx.a(stateCounts)) {
                            val confirmed = searchCtx.b(y, x, stateCounts)
                            if (confirmed != null) {
                                return confirmed
                            }
                        }
                        // After a failed check, the last run is kept as the new first run so
                        // overlapping patterns are not missed.
                        stateCounts[0] = stateCounts[2]
                        stateCounts[1] = 1
                        stateCounts[2] = 0
                        currentState = 1
                    } else {
                        stateCounts[++currentState]++
                    }
                } else {
                    if (currentState == 1) currentState++
                    stateCounts[currentState]++
                }
                x++
            }

            // A pattern ending at the right edge has no closing transition inside the loop, so it
            // is checked once more here.
            if (searchCtx.a(stateCounts)) {
                val confirmed = searchCtx.b(y, rightX, stateCounts)
                if (confirmed != null) {
                    return confirmed
                }
            }
            i++
        }

        // If no row gave an immediate match, the first entry of searchCtx.b is returned; an empty
        // list means not found.
        if (searchCtx.b.isEmpty()) {
            throw X.h_2.a()
        }
        return searchCtx.b[0] as t0.a
    }

    fun sizeOfBlackWhiteBlackRun(centerX: Int, centerY: Int, leftX: Int, topY: Int): Float {
        val image = handlerTarget as b0.b
        // 陡峭时交换坐标轴，按 Bresenham 方式沿直线前进
        val steep = Math.abs(topY - centerY) > Math.abs(leftX - centerX)
        val x: Int
        val y: Int
        val endX: Int
        val endY: Int
        if (steep) {
            x = centerY
            y = centerX
            endX = topY
            endY = leftX
        } else {
            x = centerX
            y = centerY
            endX = leftX
            endY = topY
        }
        val dx = Math.abs(endX - x)
        val dy = Math.abs(endY - y)
        var error = -dx / 2
        val yStep = if (y < endY) 1 else -1
        val xStep = if (x < endX) 1 else -1
        val xLimit = endX + xStep
        var state = 0
        var currentX = x
        var currentY = y
        while (currentX != xLimit) {
            val realX = if (steep) currentY else currentX
            val realY = if (steep) currentX else currentY
            // State advances on each colour change: 0 waits for white, 1 for black, 2 for white
            // again, at which point the distance is returned.
            if ((state == 1) == image.b(realX, realY)) {
                if (state == 2) {
                    return P.e.c(currentX, currentY, x, y)
                }
                state++
            }
            error += dy
            if (error > 0) {
                // Stops when y would step past the end point.
                if (currentY == endY) {
                    break
                }
                currentY += yStep
                error -= dx
            }
            currentX += xStep
        }
        // A run that is still in its last state at the end counts up to the end point; any other
        // unfinished run gives NaN.
        if (state == 2) {
            return P.e.c(xLimit, endY, x, y)
        }
        return Float.NaN
    }

    fun sizeOfBlackWhiteBlackRunBothWays(centerX: Int, centerY: Int, leftX: Int, topY: Int): Float {
        var topY2 = sizeOfBlackWhiteBlackRun(centerX, centerY, leftX, topY)
        // Mirrors the far point through the centre to measure the opposite direction. If the
        // mirror leaves the image, x is clamped to the edge and `scale` shrinks the y offset in
        // proportion, e.g. centerX=10, leftX=30 gives middleX=-10, scale=10/20=0.5, resolvedX=0.
        var middleX = centerX - (leftX - centerX)
        val image = handlerTarget as b0.b
        var resolvedX: Int
        var scale: Float
        if (middleX < 0) {
            scale = centerX.toFloat() / (centerX - middleX)
            resolvedX = 0
        } else if (middleX >= image.a) {
            scale = (image.a - 1 - centerX).toFloat() / (middleX - centerX)
            resolvedX = image.a - 1
        } else {
            resolvedX = middleX
            scale = 1.0f
        }

        // The same clamping is applied to y, and `scale2` then shrinks the x offset again so the
        // mirrored point stays on the line.
        middleX = (centerY - (topY - centerY) * scale).toInt()
        val resolvedY: Int
        val scale2: Float
        if (middleX < 0) {
            scale2 = centerY.toFloat() / (centerY - middleX)
            resolvedY = 0
        } else if (middleX >= image.b) {
            scale2 = (image.b - 1 - centerY).toFloat() / (middleX - centerY)
            resolvedY = image.b - 1
        } else {
            resolvedY = middleX
            scale2 = 1.0f
        }

        middleX = ((resolvedX - centerX) * scale2 + centerX).toInt()
        // Both runs start at the centre pixel, so it is counted twice; subtracting 1 removes the
        // duplicate.
        return sizeOfBlackWhiteBlackRun(centerX, centerY, middleX, resolvedY) + topY2 - 1.0f
    }
}
