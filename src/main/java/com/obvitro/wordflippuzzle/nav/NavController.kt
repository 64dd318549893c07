/*
 * Declares the app's Compose navigation graph and a way to reset it when login expires. NavRouter
 * maps each route string to its page, starting at "login". clearBackStackAndNavigate pops entries
 * until the given route is on top. tokenExpiredReLogin turns off auto-login, shows a toast, then
 * uses that helper to go back to "login".
 */
package com.obvitro.wordflippuzzle.nav

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import com.obvitro.wordflippuzzle.ext.ToastManager
import com.obvitro.wordflippuzzle.ext.toJson
import com.obvitro.wordflippuzzle.page.LoginPage
import com.obvitro.wordflippuzzle.page.MyPage
import com.obvitro.wordflippuzzle.page.SpPage
import com.obvitro.wordflippuzzle.page.home.HomePage
import com.obvitro.wordflippuzzle.page.invitefriends.FriendsBalanceWithdrawPage
import com.obvitro.wordflippuzzle.page.invitefriends.InviteFriendsPage
import com.obvitro.wordflippuzzle.page.wallet.WalletPage
import com.obvitro.wordflippuzzle.page.wallet.WithDrawRecordPage
import com.obvitro.wordflippuzzle.page.wallet.WithdrawPage
import com.obvitro.wordflippuzzle.vm.spSetIsAutoLogin
import unnamed.MakeMoneyStrategyPage

@Composable
fun NavRouter(mNavController: NavHostController) {
    NavHost(navController = mNavController, startDestination = "login") {
        composable("login") { LoginPage(mNavController) }
        composable("sp") { SpPage(mNavController) }
        composable("home") { HomePage(mNavController) }
        composable("my") { MyPage(mNavController) }
        composable("wallet") { WalletPage(mNavController) }
        composable("withDraw") { WithdrawPage(mNavController) }
        composable("withDrawRecord") { WithDrawRecordPage(mNavController) }
        composable("inviteFriends") { InviteFriendsPage(mNavController) }
        composable("makeMoneyStrategy") { MakeMoneyStrategyPage(mNavController) }
        composable("friendsBalanceWithdraw") { FriendsBalanceWithdrawPage(mNavController) }
    }
}

fun NavController.clearBackStackAndNavigate(destination: String) {
    // Pops one entry at a time until the top route matches; with a stack of login, home, wallet
    // and "login" as destination, it pops twice.
    while (currentBackStackEntry?.destination?.route != destination) {
        popBackStack()
    }
    // With launchSingleTop, navigating to the route already on top does not push a second copy of
    // it.
    navigate(destination) {
        launchSingleTop = true
    }
}
// 登录过期重新登录
fun tokenExpiredReLogin(ctx: Context, nav: NavHostController){
    // 关闭自动登录配置项
    spSetIsAutoLogin(ctx,toJson(false))

    ToastManager.showToast(ctx,"登录过期,请重新登录")

    nav.clearBackStackAndNavigate("login")

}

/**
 * Without this name, the extension would compile to the same JVM signature (Context,
 * NavHostController) as the top-level function and clash with it.
 */
@JvmName("tokenExpiredReLoginOf")
fun Context.tokenExpiredReLogin(nav: NavHostController) = tokenExpiredReLogin(this, nav)
