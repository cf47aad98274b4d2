package com.pb.snap.request

/**
 * Sign-in body of login-device: the device code goes as both fields.
 */
data class LoginRequest(
    val username: String,
    val password: String
)
