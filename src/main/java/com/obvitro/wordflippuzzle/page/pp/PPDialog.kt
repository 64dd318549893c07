/*
 * Shows the first-launch agreement dialog on a material3 AlertDialog: agreeing runs
 * onDetermineClick and then onYesClick, disagreeing runs onNoClick, and each document link calls
 * onSpanClick with a fixed key. Back press and outside taps are off and onDismissRequest does
 * nothing, so the dialog stays until the caller stops composing it.
 */
package com.obvitro.wordflippuzzle.page.pp

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties
import com.obvitro.wordflippuzzle.debounceClick
import com.obvitro.wordflippuzzle.gg.GlobalConfig

// 首次打开: 用户协议和隐私政策弹窗
@Composable
fun PPDialog(
    onYesClick: () -> Unit,
    onNoClick: () -> Unit,
    onDetermineClick: () -> Unit,
    onSpanClick: (String) -> Unit
) {
    // Back and outside taps are disabled: the user has to agree or disagree.
    val dialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false)
    AlertDialog(
        onDismissRequest = {},
        confirmButton = {
            Text(text = "同意", color = GlobalConfig.main_Color, modifier = Modifier.debounceClick {
                // The order is fixed: onDetermineClick always returns before onYesClick runs, both
                // within one debounced tap.
                onDetermineClick()
                onYesClick()
            })
        },
        dismissButton = {
            Text(text = "不同意", color = GlobalConfig.color_Black.copy(.5f), modifier = Modifier.debounceClick { onNoClick() })
        },
        title = { Text(text = "用户协议和隐私政策") },
        text = {
            Column {
                Text(text = "欢迎使用本应用！在使用前请仔细阅读并同意以下协议，我们将严格保护您的个人信息。")
                Row {
                    // "service_agreement" and "privacy_policy" are the only values onSpanClick
                    // receives; the caller decides which page each opens.
                    Text(text = "《用户协议》", color = GlobalConfig.main_Color,
                        modifier = Modifier.debounceClick { onSpanClick("service_agreement") })
                    Text(text = "《隐私政策》", color = GlobalConfig.main_Color,
                        modifier = Modifier.debounceClick { onSpanClick("privacy_policy") })
                }
            }
        },
        properties = dialogProperties
    )
}
