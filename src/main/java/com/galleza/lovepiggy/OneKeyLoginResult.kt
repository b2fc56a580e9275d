package com.galleza.lovepiggy

/**
 * Answer of a successful one-key login: the carrier token to exchange with the server.
 */
class OneKeyLoginResult(val token: String)
