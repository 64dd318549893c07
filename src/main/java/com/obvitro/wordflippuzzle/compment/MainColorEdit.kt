/*
 * Shows a rounded, borderless text field whose text lives in a MutableState owned by the caller,
 * plus a preview that supplies one. Keystrokes go through onValueChange into that state. Each new
 * value restarts a LaunchedEffect keyed on it, and the effect may write the state again, so the
 * field and the cleanup logic share one value and every write starts a fresh pass.
 */
package com.obvitro.wordflippuzzle.compment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Text
import androidx.compose.material3.TextField
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.ext.removeExtraDots
import com.obvitro.wordflippuzzle.ext.showToast
import com.obvitro.wordflippuzzle.gg.GlobalConfig
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Rounded text field bound to etv. The effect below strips dots from Number and Phone input, and
 * tidies Decimal input two seconds after the last change.
 */
@Composable
fun MainColorEdit(
    etv:MutableState<String>,
    hintStr:String="请输入",
    keyboardType:KeyboardType=KeyboardType.Decimal,
    imeAction:ImeAction=ImeAction.Next
){
    val context = LocalContext.current
    // 监听输入值的变化
    LaunchedEffect(etv.value) {
        // Keyboard types other than Number, Phone and Decimal get no cleanup at all.
        if (keyboardType== KeyboardType.Number || keyboardType== KeyboardType.Phone){
            // Runs at once with no delay, so "1.2.3" becomes "123". Because that write changes the
            // key, the effect runs again and finds nothing left to replace.
            etv.value = etv.value.replace(".", "")
        }else if (keyboardType==KeyboardType.Decimal){
            // 延迟2秒后再处理小数点
            // Launched in the effect's own scope, so a newer value cancels this wait.
            launch{
                // Any further edit within these two seconds cancels this coroutine, so checks only
                // run once typing pauses.
                delay(2000)
                val dotCount = etv.value.count { it == '.' }
                // Two or more dots take this branch and skip the trailing-dot check in this pass.
                // If the result still ends with a dot, the restarted effect catches it two seconds
                // later.
                if (dotCount > 1) {
                    // 多点处理（不显示Toast）
                    etv.value = removeExtraDots(etv.value)

                }else if (etv.value.endsWith(".")){
                    // The toast is shown before the trim below, and the trim waits for it to
                    // return.
                    withContext(Dispatchers.Main){
                        showToast(context, "不能以.结束")
                    }
                    // Drops only the final character, so "12." becomes "12". The write restarts
                    // the effect, which rechecks after another two seconds.
                    etv.value = etv.value.take(max(etv.value.length - 1, 0))
                }
            }
        }

    }
    // The field is fully controlled, with etv as its single source of truth. Its value always
    // shows etv, including edits made by the effect.
    TextField(
        value = etv.value,
        onValueChange = { tt->
            etv.value=tt
        },
        modifier = Modifier.fillMaxWidth().height(58.dp)
            .border(
                width = 2.dp,
                color = GlobalConfig.main_Color,
                shape = CircleShape
            )
            .background(
                color = Color.Transparent,
                shape = CircleShape
            )
        ,
        textStyle = TextStyle(
            color = GlobalConfig.color_Black,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Start
        ),
        placeholder = {
            Text(hintStr,color = GlobalConfig.color_Black,
                overflow = TextOverflow.Ellipsis,//文字超过显示...
                softWrap = false,//禁止换行
                maxLines = 1)
        },

        keyboardOptions = KeyboardOptions(
            keyboardType =keyboardType,
            imeAction =imeAction
        ),
        colors = TextFieldDefaults.colors(
            focusedTextColor = GlobalConfig.color_Black,
            unfocusedTextColor = GlobalConfig.color_Black,
            focusedContainerColor = Color.Transparent,
            unfocusedContainerColor = Color.Transparent,
            cursorColor = GlobalConfig.main_Color,
            focusedIndicatorColor = Color.Transparent, // 获得焦点时的指示线颜色
            unfocusedIndicatorColor = Color.Transparent, // 未获得焦点时的指示线颜色
        )
    )
}

@Preview
@Composable
fun MainColorEditPreview(){
    // remember keeps the preview's state across recompositions, so typed text is not reset.
    val etv =remember { mutableStateOf("") }
    MainColorEdit(etv)
}
