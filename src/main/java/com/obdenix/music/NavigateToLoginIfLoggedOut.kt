/*
 * Navigates a logged-out user to the login route and clears the back stack, so Back cannot return
 * to earlier screens.
 */
package com.obdenix.music

internal fun navigateToLoginIfLoggedOut(
    navController: androidx.navigation.NavHostController,
    isLoggedIn: androidx.compose.runtime.MutableState<Boolean>,
) {
    if (isLoggedIn.value == false) {
        navController.navigate("login") {
            popUpTo(0) { inclusive = true }
        }
    }
}
