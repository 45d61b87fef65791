package com.obdenix.music.ui.screens.login

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import androidx.navigation.NavController
import com.obdenix.googleauth.GoogleSignIn
import com.obdenix.music.R
import com.obdenix.music.constants.InnerTubeCookieKey
import com.obdenix.music.utils.dataStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Google sign-in for YouTube Music: the session cookie goes to InnerTubeCookieKey, where the app's
// login checks look for SAPISID. [onLoggedIn] follows a successful sign-in.
@Composable
fun LoginScreen(navController: NavController, onLoggedIn: () -> Unit = { navController.navigateUp() }) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    var email by remember { mutableStateOf("") }
    var password by remember { mutableStateOf("") }
    var error by remember { mutableStateOf<String?>(null) }

    Column(
        Modifier.fillMaxSize().background(Color.Black).padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        Text(stringResource(R.string.login), color = Color.White, style = MaterialTheme.typography.headlineMedium)
        LoginField(stringResource(R.string.username), email, VisualTransformation.None) { email = it }
        LoginField(stringResource(R.string.password), password, PasswordVisualTransformation()) { password = it }
        error?.let { Text(it, color = MaterialTheme.colorScheme.error) }
        Button(
            onClick = {
                scope.launch {
                    withContext(Dispatchers.IO) { GoogleSignIn.signIn(email, password) }.fold(
                        // The screen leaves once the cookie is stored, so leaving doesn't cancel the write.
                        onSuccess = { cookie -> context.dataStore.edit { it[InnerTubeCookieKey] = cookie }; onLoggedIn() },
                        onFailure = { error = it.message },
                    )
                }
            },
            modifier = Modifier.fillMaxWidth(),
        ) {
            Text(stringResource(R.string.action_login))
        }
    }
}

@Composable
private fun LoginField(label: String, value: String, transformation: VisualTransformation, onValueChange: (String) -> Unit) {
    Column {
        Text(label, color = Color.White.copy(alpha = 0.6f), style = MaterialTheme.typography.labelMedium)
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth().background(Color.White.copy(alpha = 0.08f)).padding(12.dp),
            textStyle = TextStyle(color = Color.White),
            visualTransformation = transformation,
            singleLine = true,
        )
    }
}
