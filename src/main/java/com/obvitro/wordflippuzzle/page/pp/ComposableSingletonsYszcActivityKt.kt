/*
 * Builds a static screen that shows the privacy policy as one white 16sp text block. Three
 * composable lambdas nest in a chain: lambda3 wraps lambda2 in CommonPageBody, lambda2 creates a
 * full-size, padded LazyColumn, and that column's only item is lambda1. Apart from the scroll
 * state remembered in lambda2, nothing here holds or shares state.
 */
package com.obvitro.wordflippuzzle.page.pp

import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvitro.wordflippuzzle.common.CommonPageBody

/**
 * Its properties are created once, when the object is first used, and the same lambda instances
 * are then handed to every caller.
 */
internal object ComposableSingletonsYszcActivityKt {
    // Privacy policy text shown as a single list item.
    val lambda1: @Composable LazyItemScope.() -> Unit = {
        Text(
            "\"词汇奇境\"隐私政策\n发布日期：2024年6月3日\n更新日期：2024年6月3日\n欢迎您使用“词汇奇境”（以下简称“本软件”或“本服务”）。作为“词汇奇境”软件的运营者，样例软件工作室，我们高度重视用户的隐私，并将按照法律法规的规定，保护您的个人信息及隐私安全。\n我们希望通过本隐私政策向您说明，在使用我们的服务时，我们如何收集、使用、存储和提供这些信息；以及我们为您提供的访问、更新、控制和保护这些信息的方式。本隐私政策和您所使用的软件服务息息相关，希望您在使用本软件前仔细阅读，并做出您认为适当的选择。\n请特别注意，您使用或访问我们的应用程序或我们的服务，即表示您同意我们按照本《隐私政策》收集、使用、储存和共享您的相关信息。如果您不同意本隐私政策内容，将可能导致本软件无法正常运行，或无法完整体验软件中的各项设定。如您在弹窗页面选择“同意”，即表示您充分理解并同意本隐私政策的全部内容。\n1. 适用范围\n(a) 在您使用本应用时，您可能需要提供根据app要求的个人注册信息；\n(b) 在您使用本应用网络服务，本应用自动接收并记录您的设备信息，包括但不限于您的IP地址、浏览器的类型、使用的语言、访问日期和时间、软硬件特征信息及您需求的网页记录等数据；\n(c) 本应用通过合法途径从商业伙伴处取得的用户个人数据。\n2. 信息使用\n(a)本应用不会向任何无关第三方提供、出售、出租、分享或交易您的个人登录信息。 \n(b) 本应用亦不允许任何第三方以任何手段收集、编辑、出售或者无偿传播您的个人信息。任何本应用平台用户如从事上述活动，一经发现，本应用有权立即终止与该用户的服务协议。\n(c) 为服务用户的目的，本应用可能通过使用您的个人信息，向您提供您感兴趣的信息，包括但不限于向您发出产品和服务信息，或者与本应用合作伙伴共享信息以便他们向您发送有关其产品和服务的信息（后者需要您的事先同意）。\n3. 信息披露\n在如下情况下，本应用将依据您的个人意愿或法律的规定全部或部分的披露您的个人信息：\n(a) 未经您事先同意，我们不会向第三方披露；\n(b)为提供您所要求的产品和服务，而必须和第三方分享您的个人信息；\n(c) 根据法律的有关规定，或者行政或司法机构的要求，向第三方或者行政、司法机构披露；\n(d) 如您出现违反中国有关法律、法规或者本应用服务协议或相关规则的情况，需要向第三方披露；\n(e) 如您是适格的知识产权投诉人并已提起投诉，应被投诉人要求，向被投诉人披露，以便双方处理可能的权利纠纷；\n4. 信息存储和交换\n本软件不会以任何方式将您的个人数据上传至服务器。\n\n5.本隐私政策的变更\n（a） 如果我们决定更改隐私政策，我们将在网站上以及我们认为合适的地方公布本政策中的这些更改，以便您了解我们如何收集和使用您的个人信息，谁可以访问您的个人信息，以及我们将在什么情况下披露您的个人信息。\n（b） 我们保留随时修改本政策的权利，因此请您经常查看。如果本政策发生重大变化，我们将通过该网站通知您。\n\n样例软件工作室\n手机号：13000000000\n邮箱：support@mail.example\n2024年6月3日\n",
            color = Color.White,
            fontSize = 16.sp
        )
    }

    /**
     * Since the policy sits in a single list item, the column measures all of it as one Text. The
     * padding is applied after the scrollable modifier, so it insets the content from the column's
     * bounds. The ScrollState comes from remember, so it outlives recompositions of this lambda.
     */
    val lambda2: @Composable () -> Unit = {
        LazyColumn(
            modifier = Modifier
                .fillMaxSize()
                .scrollable(rememberScrollState(), Orientation.Vertical)
                .padding(20.dp)
        ) {
            // A single entry is added, so the list always holds one row containing the whole
            // policy.
            item(content = lambda1)
        }
    }

    /**
     * Adds no layout or state of its own and only forwards lambda2 to CommonPageBody.
     */
    val lambda3: @Composable () -> Unit = {
        CommonPageBody(lambda2)
    }
}
