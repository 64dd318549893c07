/*
 * Holds a fixed bank of true-or-false quiz items on classical Chinese poems and lyrics. Each item
 * pairs a question with its expected answer. The bank is built once, when the class is
 * initialized, and is then handed out through a single static getter. Nothing in the class changes
 * it after that, and it has no other state or ordering requirements.
 */
package com.obvitro.wordflippuzzle.bean;

import kotlin.Pair;

import java.util.Arrays;

import java.util.List;

/**
 * A holder with only static members. It keeps one list field, fills it in a static initializer and
 * exposes it through one getter, so callers never create an instance.
 */
public final class QuestionKt {
    /**
     * Each Pair's first component is the question text. The second component is the answer label,
     * which is exactly one of two strings: "正确" for a true statement or "错误" for a false one. Code
     * that checks a player's choice must compare against these exact strings. The field is final,
     * so the reference never changes. Its contents are still open to the element replacement that
     * Arrays.asList permits.
     */
    private static final List<Pair<String, String>> questionListQA;

    /**
     * Returns the same list object on every call rather than a copy. Whether callers can modify it
     * depends on Arrays.asList, a fixed-size view of the array, so treat it as shared.
     */
    public static final List<Pair<String, String>> getQuestionListQA() {
        // Because the static initializer has already run by the time this method executes, the
        // result is never null. It holds all 50 entries.
        return questionListQA;
    }

    static {
        // The array is created as a raw Pair[], so the conversion to List<Pair<String, String>> is
        // unchecked, though every element is built with two String arguments. The list preserves
        // source order, indices 0 to 49. The last twelve entries (indices 38 to 49) reuse a poem
        // and quotation from earlier in the list with a different attribution. For example, index
        // 13 attributes the 望洞庭湖赠张丞相 line to 李白 with "错误", and index 38 attributes it to 孟浩然 with
        // "正确". The same quotation can therefore appear twice with opposite labels, so anything
        // that draws questions by index or at random may present both.
        questionListQA = Arrays.asList(new Pair[]{
                new Pair<>("《静夜思》是唐代诗人李白的作品吗？", "正确"),
                new Pair<>("《将进酒》中的“君不见黄河之水天上来”是正确的诗句吗？", "正确"),
                new Pair<>("《滕王阁序》是宋代文学家苏轼的作品吗？", "错误"),
                new Pair<>("《春望》中的“国破山河在”是杜甫的诗句吗？", "正确"),
                new Pair<>("《江雪》中的“千山鸟飞绝”是王维的诗句吗？", "错误"),
                new Pair<>("《望岳》中的“会当凌绝顶”是杜甫的诗句吗？", "正确"),
                new Pair<>("《游园不值》中的“应怜屐齿印苍苔”是李清照的诗句吗？", "错误"),
                new Pair<>(
                        "《水调歌头·明月几时有》中的“把酒问青天”是苏轼的词句吗？",
                        "正确"),
                new Pair<>(
                        "《念奴娇·赤壁怀古》中的“大江东去”是李白的词句吗？",
                        "错误"),
                new Pair<>("《春晓》中的“处处闻啼鸟”是白居易的诗句吗？", "错误"),
                new Pair<>(
                        "《登鹳雀楼》中的“白日依山尽”是王之涣的诗句吗？",
                        "正确"),
                new Pair<>("《赠汪伦》是李白写给汪伦的诗吗？", "正确"),
                new Pair<>("《黄鹤楼送孟浩然之广陵》是李白送别孟浩然的诗吗？", "正确"),
                new Pair<>(
                        "《望洞庭湖赠张丞相》中的“八月湖水平”是李白的诗句吗？",
                        "错误"),
                new Pair<>("《题临安邸》中的“山外青山楼外楼”是苏轼的诗句吗？", "错误"),
                new Pair<>(
                        "《望月怀远》中的“海上生明月”是张九龄的诗句吗？",
                        "正确"),
                new Pair<>("《饮湖上初晴后雨》中的“水光潋滟晴方好”是苏轼的诗句吗？", "正确"),
                new Pair<>(
                        "《绝句》中的“两个黄鹂鸣翠柳”是杜甫的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《夜泊牛渚怀古》中的“牛渚西江夜”是李白的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《题西林壁》中的“横看成岭侧成峰”是王安石的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《过故人庄》中的“故人具鸡黍”是孟浩然的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《送杜少府之任蜀州》中的“城阙辅三秦”是王勃的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《青玉案·元夕》中的“东风夜放花千树”是辛弃疾的词句吗？",
                        "正确"),
                new Pair<>(
                        "《钗头凤·世情薄》是李清照的词吗？",
                        "错误"),
                new Pair<>(
                        "《满江红·写怀》中的“怒发冲冠”是岳飞的词句吗？",
                        "正确"),
                new Pair<>(
                        "《破山寺后禅院》中的“曲径通幽处”是常建的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《约客》中的“黄梅时节家家雨”是陆游的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《江南逢李龟年》中的“故人西辞黄鹤楼”是李白的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《枫桥夜泊》中的“月落乌啼霜满天”是张继的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《乌衣巷》中的“朱雀桥边野草花”是刘禹锡的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《赠卫八处士》中的“此地一为别”是王维的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《咏鹅》中的“鹅鹅鹅”是骆宾王的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《悯农》中的“春种一粒粟”是李绅的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《出塞》中的“秦时明月汉时关”是王昌龄的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《赤壁》中的“折戟沉沙铁未销”是杜甫的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《题都城南庄》中的“人面不知何处去”是崔护的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《逢雪宿芙蓉山主人》中的“日暮苍山远”是刘长卿的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《山行》中的“远上寒山石径斜”是杜牧的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《望洞庭湖赠张丞相》中的“八月湖水平”是孟浩然的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《题临安邸》中的“山外青山楼外楼”是林升的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《望月怀远》中的“海上生明月”是白居易的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《饮湖上初晴后雨》中的“水光潋滟晴方好”是杨万里的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《绝句》中的“两个黄鹂鸣翠柳”是贾岛的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《夜泊牛渚怀古》中的“牛渚西江夜”是杜甫的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《题西林壁》中的“横看成岭侧成峰”是苏轼的诗句吗？",
                        "正确"),
                new Pair<>(
                        "《过故人庄》中的“故人具鸡黍”是王维的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《送杜少府之任蜀州》中的“城阙辅三秦”是李白的诗句吗？",
                        "错误"),
                new Pair<>(
                        "《青玉案·元夕》中的“东风夜放花千树”是欧阳修的词句吗？",
                        "错误"),
                new Pair<>(
                        "《钗头凤·世情薄》是辛弃疾的词吗？",
                        "错误"),
                new Pair<>(
                        "《满江红·写怀》中的“怒发冲冠”是文天祥的词句吗？",
                        "错误")
        });
    }
}
