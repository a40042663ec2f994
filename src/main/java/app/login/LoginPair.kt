/*
 * Pairs a login method string with the LoginResponse it produced.
 */
package app.login

import ff.gg.news.core.model.LoginResponse

data class LoginPair(val method:String,val loginResponse: LoginResponse)
