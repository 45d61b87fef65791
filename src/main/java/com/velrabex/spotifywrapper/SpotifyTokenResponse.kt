/*
 * Immutable value carrying access and refresh tokens, their lifetime and granted scope.
 */
package com.velrabex.spotifywrapper

data class SpotifyTokenResponse(
    val accessToken: String,
    val refreshToken: String,
    val expiresIn: Int,
    val scope: String
)
