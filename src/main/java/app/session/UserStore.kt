package app.session

import app.util.AppPreferences
import app.util.CacheKey
import app.util.PreferenceStore
import ff.gg.news.core.model.UserEntity

class UserStore(private val storeManager: PreferenceStore) {

  /**
   * An in-memory value is used first, and the store is read only when it is absent.
   */
  private fun readToken() =
    storeManager.peekValue(AppPreferences.accessToken) ?: storeManager.readValue(AppPreferences.accessToken, true)

  private fun readUser(): UserEntity? = storeManager.loadValue(AppPreferences.userEntity, true)

  /**
   * Logout removes exactly these keys. Any new per-user value must be added here, or it survives
   * logout.
   */
  private val keys: List<CacheKey<*>> =
    listOf(AppPreferences.accessToken, AppPreferences.userEntity)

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
    storeManager.writeValue(AppPreferences.accessToken, token)
  }

  fun saveUser(userEntity: UserEntity) {
    storeManager.writeValue(AppPreferences.userEntity, userEntity)
  }
}
