/*
 * Immutable auth result holding an id together with its accessToken.
 */
package com.alralin.nounsdk.proguard.auth

data class AuthDataWx(val id: String, val accessToken: String)
