/*
 * Shows the privacy policy in its own activity: a CommonPage whose head has a back arrow that
 * finishes the activity, with the body from a prebuilt composable.
 */
package com.obvitro.wordflippuzzle.page.pp

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import com.obvitro.wordflippuzzle.common.CommonPage
import com.obvitro.wordflippuzzle.common.CommonPageHead

// 隐私政策
class YszcActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            CommonPage({
                CommonPageHead(null, "隐私政策", isShowLtImg = true, ltClick = { finish() })
            }, ComposableSingletonsYszcActivityKt.lambda3)
        }
    }
}
