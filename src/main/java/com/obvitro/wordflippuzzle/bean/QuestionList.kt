package com.obvitro.wordflippuzzle.bean

/**
 * The quiz bank of QuestionKt as Kotlin callers read it: first is the question, second the answer.
 */
val questionListQA: List<Pair<String, String>>
    get() = QuestionKt.getQuestionListQA()
