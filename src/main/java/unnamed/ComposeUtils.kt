/*
 * Inline extension helpers on the ComposeUtils object fall into four groups: building CameraX
 * surface combinations, managing Compose composer groups, nodes and remembered values,
 * concatenating strings through StringBuilder, and small arithmetic and JSON lookups. The helpers
 * share no state, and everything they touch is passed in by the caller. Several of them open a
 * replaceable group without closing it (the row and column policy helpers and
 * invokeSkippableContent), and endNodeGroups closes groups and a node, so callers must keep starts
 * and ends paired in mirror order. Each helper is declared as an extension on ComposeUtils inside
 * ComposeUtils itself, so a call needs the object in scope, for example inside with(ComposeUtils).
 * The file-level suppressions silence visibility, exposed-type and opt-in errors, so these public
 * inline helpers can use members the compiler would otherwise reject.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_FUNCTION_RETURN_TYPE", "EXPOSED_PARAMETER_TYPE", "OPT_IN_USAGE_ERROR")

package unnamed

import androidx.camera.core.impl.SurfaceCombination
import androidx.camera.core.impl.SurfaceConfig
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.columnMeasurePolicy
import androidx.compose.foundation.layout.rowMeasurePolicy
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.CompositionLocalMap
import androidx.compose.runtime.CompositionScopedCoroutineScopeCanceller
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.Updater
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.node.ComposeUiNode

import com.tencent.mm.opensdk.utils.Log

import kotlinx.coroutines.CoroutineScope

import org.json.JSONObject

object ComposeUtils {
    /**
     * Appends two configs to the same combination in argument order, first the
     * configType1/configSize1 pair, then the second pair.
     */
    inline fun ComposeUtils.addSurfaceConfigPair(
        configType1: SurfaceConfig.ConfigType,
        configSize1: SurfaceConfig.ConfigSize,
        combination1: SurfaceCombination,
        configType2: SurfaceConfig.ConfigType,
        configSize2: SurfaceConfig.ConfigSize) {
        combination1.addSurfaceConfig(SurfaceConfig.create(configType1, configSize1))
        combination1.addSurfaceConfig(SurfaceConfig.create(configType2, configSize2))
    }

    /**
     * Closes one replaceable group, then the current node, then two more groups, so the caller
     * must have opened them in the mirror order; otherwise the composer's group stack is
     * unbalanced.
     */
    inline fun ComposeUtils.endNodeGroups(composer: Composer) {
        composer.endReplaceableGroup()
        composer.endNode()
        composer.endReplaceableGroup()
        composer.endReplaceableGroup()
    }

    /**
     * Mutates the caller's builder by adding the exception message, then logs the whole
     * accumulated text under the tag str.
     */
    inline fun ComposeUtils.logException(exception: Exception, stringBuilder: StringBuilder, str: String) {
        stringBuilder.append(exception.message)
        Log.e(str, stringBuilder.toString())
    }

    inline fun ComposeUtils.concatStrings(str1: String, str2: String): String {
        return str1 + str2
    }

    /**
     * For example, (5 - 2) * 3 + 1 gives 10.
     */
    inline fun ComposeUtils.scaleAndOffset(value1: Float, value2: Float, value3: Float, value4: Float): Float {
        return (value1 - value2) * value3 + value4
    }

    /**
     * The default is parsed before the lookup happens, so a non-numeric defaultString throws
     * NumberFormatException even when the key is present.
     */
    inline fun ComposeUtils.optIntFromString(defaultString: String, key: String, jsonObject: JSONObject): Int {
        return jsonObject.optInt(key, defaultString.toInt())
    }


    /**
     * Sets the measure policy through composer1 and the resolved locals through composer2. It
     * returns the composite-key-hash setter for the caller to apply later, for example through
     * updateAndApplyNode.
     */
    inline fun ComposeUtils.initNodeUpdaters(node: ComposeUiNode.Companion, composer1: Composer, measurePolicy: MeasurePolicy, composer2: Composer, compositionLocalMap: CompositionLocalMap): ComposeUiNode.(Int) -> Unit {
        Updater<ComposeUiNode>(composer1).set(measurePolicy, node.SetMeasurePolicy)
        Updater<ComposeUiNode>(composer2).set(compositionLocalMap, node.SetResolvedCompositionLocals)
        return node.SetCompositeKeyHash
    }



    /**
     * Adds the config to combination1 and appends combination2 to the list. It returns a new,
     * empty combination so the caller can start filling the next one.
     */
    inline fun ComposeUtils.addConfigToCombinations(
        configType: SurfaceConfig.ConfigType,
        configSize: SurfaceConfig.ConfigSize,
        combination1: SurfaceCombination,
        combinationList: java.util.ArrayList<SurfaceCombination>,
        combination2: SurfaceCombination): SurfaceCombination {
        combination1.addSurfaceConfig(SurfaceConfig.create(configType, configSize))
        combinationList.add(combination2)
        return SurfaceCombination()
    }


    /**
     * Wraps the scope and stores the wrapper as the remembered value in the composer's current
     * slot, then returns that same instance.
     */
    inline fun ComposeUtils.rememberScopeCanceller(coroutineScope: CoroutineScope, composer: Composer): CompositionScopedCoroutineScopeCanceller {
        val value = CompositionScopedCoroutineScopeCanceller(coroutineScope)
        composer.updateRememberedValue(value)
        return value
    }

    /**
     * The horizontal arrangement is always arrangement.Start, whatever arrangement is passed in.
     * The replaceable group is opened after the policy is built and must be ended by the caller.
     */
    @Composable
    inline fun ComposeUtils.rowMeasurePolicyWithGroup(arrangement: Arrangement, vertical: Alignment.Vertical, composer: Composer, changed: Int, replacementGroupId: Int): MeasurePolicy {
        val measurePolicy = rowMeasurePolicy(
            arrangement.Start,
            vertical
        )
        composer.startReplaceableGroup(replacementGroupId)
        return measurePolicy
    }

    /**
     * The horizontal alignment is always Start, and the vertical arrangement comes from the
     * argument. The group opened here must be closed by the caller.
     */
    @Composable
    inline fun ComposeUtils.columnMeasurePolicyWithGroup(alignment: Alignment.Companion, vertical: Arrangement.Vertical, composer: Composer, changed: Int, replacementGroupId: Int): MeasurePolicy {
        val measurePolicy = columnMeasurePolicy(
            vertical,
            alignment.Start
        )
        composer.startReplaceableGroup(replacementGroupId)
        return measurePolicy
    }


    /**
     * Returns the whole builder content after the append, so any earlier text is included, and the
     * builder stays modified.
     */
    inline fun ComposeUtils.appendCharToString(char: Char, str: String, stringBuilder: StringBuilder): String {
        stringBuilder.append(char)
        val result = stringBuilder.toString()
        return result
    }
    /**
     * The output order is str1, int1, str2, int2, str3, so ("(", 3, ",", 4, ")") yields "(3,4)".
     */
    inline fun ComposeUtils.concatIntsAndStrings(int1: Int, int2: Int, str1: String, str2: String, str3: String): String {
        return StringBuilder(str1).append(int1).append(str2).append(int2).append(str3).toString()
    }

    /**
     * The string comes first in the output, so (7, "id=") yields "id=7".
     */
    inline fun ComposeUtils.concatIntAndString(int1: Int, str1: String): String {
        return StringBuilder(str1).append(int1).toString()
    }


    /**
     * (5, "a", "b") yields "a5b".
     */
    inline fun ComposeUtils.concatIntAndTwoStrings(int1: Int, str1: String, str2: String): String {
        return StringBuilder(str1).append(int1).append(str2).toString()
    }

    /**
     * Appends to the caller's builder and returns its full content, including anything already in
     * it.
     */
    inline fun ComposeUtils.appendIntAndString(int1: Int, str1: String, stringBuilder: StringBuilder): String {
        stringBuilder.append(int1)
        stringBuilder.append(str1)
        return stringBuilder.toString()
    }

    inline fun ComposeUtils.concatStringAndLong(stringParam: String, longParam: Long): String {
        return StringBuilder(stringParam).append(longParam).toString()
    }

    inline fun ComposeUtils.concatTwoStrings(str1: String, str2: String): String {
        return StringBuilder(str1).append(str2).toString()
    }

    inline fun ComposeUtils.concatThreeStrings(str1: String, str2: String, str3: String): String {
        return StringBuilder(str1).append(str2).append(str3).toString()
    }

    /**
     * The int goes before the char, so a builder holding "x" with (3, ';') returns "x3;".
     */
    inline fun ComposeUtils.appendIntAndChar(stringBuilder: StringBuilder, int: Int, char: Char): String {
        stringBuilder.append(int)
        stringBuilder.append(char)
        return stringBuilder.toString()
    }

    inline fun ComposeUtils.appendTwoStrings(stringBuilder: StringBuilder, str1: String, str2: String): String {
        stringBuilder.append(str1)
        stringBuilder.append(str2)
        return stringBuilder.toString()
    }
    /**
     * Uses the same layout as concatIntsAndStrings but returns the builder, so more text can be
     * appended.
     */
    inline fun ComposeUtils.newBuilderWithIntsAndStrings(int1: Int, int2: Int, str1: String, str2: String, str3: String): StringBuilder {
        return StringBuilder(str1)
            .append(int1).append(str2).append(int2).append(str3)
    }
    inline fun ComposeUtils.newBuilderWithIntAndStrings(int1: Int, str1: String, str2: String): StringBuilder {
        return StringBuilder(str1)
            .append(int1).append(str2)
    }
    inline fun ComposeUtils.newBuilderWithString(str: String): StringBuilder {
        return StringBuilder()
            .append(str)
    }
    inline fun ComposeUtils.newBuilderWithStringLongString(str1: String, longParam: Long, str2: String): StringBuilder {
        return StringBuilder(str1)
            .append(longParam).append(str2)
    }

    inline fun ComposeUtils.newBuilderWithTwoStrings(str1: String, str2: String): StringBuilder {
        return StringBuilder()
            .append(str1).append(str2)
    }

    inline fun ComposeUtils.newBuilderWithThreeStrings(str1: String, str2: String, str3: String): StringBuilder {
        return StringBuilder(str1)
            .append(str2).append(str3)
    }

    /**
     * The sum wraps on overflow, so Int.MAX_VALUE plus 1 passes Int.MIN_VALUE.
     */
    inline fun ComposeUtils.invokeWithSum(int1: Int, int2: Int, function1: Function1<Int, Unit>) {
        return function1.invoke(int1 + int2)
    }

    /**
     * Runs the content with int as its third argument and only then opens a replaceable group,
     * which the caller must close.
     */
    inline fun ComposeUtils.invokeSkippableContent(int: Int, function3: Function3<SkippableUpdater<*>, Composer, Int, Unit>, skippableUpdater: SkippableUpdater<*>, composer: Composer, replacementGroupId: Int) {
        function3.invoke(skippableUpdater, composer, int)
        composer.startReplaceableGroup(replacementGroupId)
    }

    /**
     * First stores int1 as the remembered value, then applies the block with int2 to the current
     * node. The block is noinline because it is passed on as a value.
     */
    inline fun ComposeUtils.updateAndApplyNode(int1: Int, composer: Composer, int2: Int, noinline composerBlock: ComposeUiNode.(Int) -> Unit) {
        composer.updateRememberedValue(int1)
        composer.apply(int2, composerBlock)
    }

}
