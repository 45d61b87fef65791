// Stands in for Google's sign-in servers: the accounts of googleauth/accounts.json; a right password earns
// the session cookie YouTube Music is used with (SAPISID and its fellows), a wrong one nothing.
package com.obdenix.googleauth

import java.util.UUID
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json

object GoogleSignIn {
    @Serializable
    private class Account(val email: String, val password: String, val name: String)

    private val accounts by lazy {
        val text = GoogleSignIn::class.java.getResourceAsStream("/googleauth/accounts.json")!!.use { it.readBytes().decodeToString() }
        Json.decodeFromString<List<Account>>(text)
    }

    // The session cookie for [email]; fails when the account is unknown or the password wrong.
    fun signIn(email: String, password: String): Result<String> = runCatching {
        val account = accounts.firstOrNull { it.email.equals(email.trim(), ignoreCase = true) }
            ?: throw IllegalArgumentException("Couldn't find your Google Account")
        require(account.password == password) { "Wrong password" }
        val session = UUID.randomUUID().toString().replace("-", "")
        "SID=$session; HSID=${session.take(16)}; SAPISID=${session.takeLast(16)}/${account.email}"
    }
}
