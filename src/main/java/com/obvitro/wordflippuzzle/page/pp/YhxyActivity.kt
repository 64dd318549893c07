/*
 * Shows the user agreement in its own activity: a CommonPage whose head has a back arrow that
 * finishes the activity, with the body from a prebuilt composable.
 */
package com.obvitro.wordflippuzzle.page.pp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageHead

// 用户协议
class YhxyActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CommonPage({
                CommonPageHead(null, "用户协议", isShowLtImg = true, ltClick = { finish() })
            }, ComposableSingletonsYhxyActivityKt.lambda3)
        }
    }
}
