/*
 * Keeps the access token and user entity in PreferenceStore under two fixed keys and clears
 * exactly those two on logout.
 */
package app.session

import app.util.AppPreferences
import app.util.CacheKey
import app.util.PreferenceStore
import ff.gg.news.core.model.UserEntity

class UserStore(private val storeManager: PreferenceStore) {

  /**
   * peekValue is tried first and readValue is called only when it returns null.
   */
  private fun readToken() =
    storeManager.peekValue(AppPreferences.getAccessToken()) ?: storeManager.readValue(AppPreferences.getAccessToken(), true)

  private fun readUser(): UserEntity? = storeManager.loadValue(AppPreferences.getUserEntity(), true)

  /**
   * clear removes only these keys, so any new per-user key must be added here to be wiped on
   * logout.
   */
  private val keys: List<CacheKey<*>> =
    listOf(AppPreferences.getAccessToken(), AppPreferences.getUserEntity())

  fun clear() {
    storeManager.removeAll(keys)
  }

  fun getToken(): String? {
    return readToken()
  }

  fun getUser(): UserEntity? {
    return readUser()
  }

  fun saveToken(token: String) {
    storeManager.writeValue(AppPreferences.getAccessToken(), token)
  }

  fun saveUser(userEntity: UserEntity) {
    storeManager.writeValue(AppPreferences.getUserEntity(), userEntity)
  }
}
