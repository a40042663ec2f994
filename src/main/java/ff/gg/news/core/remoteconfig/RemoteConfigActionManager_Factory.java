/*
 * Builds RemoteConfigActionManager for dependency injection. The constructor or create stores the
 * Context and Gson providers, and each get() pulls current values from them and passes them to
 * newInstance, so every call returns a newly constructed manager.
 */
package ff.gg.news.core.remoteconfig;

import android.content.Context;

import com.google.gson.Gson;

import javax.inject.Provider;

public final class RemoteConfigActionManager_Factory implements Provider<RemoteConfigActionManager> {
  private final Provider<Context> applicationProvider;

  private final Provider<Gson> gsonProvider;

  public RemoteConfigActionManager_Factory(Provider<Context> applicationProvider,
      Provider<Gson> gsonProvider) {
    this.applicationProvider = applicationProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public RemoteConfigActionManager get() {
    return newInstance(applicationProvider.get(), gsonProvider.get());
  }

  public static RemoteConfigActionManager_Factory create(Provider<Context> applicationProvider,
      Provider<Gson> gsonProvider) {
    return new RemoteConfigActionManager_Factory(applicationProvider, gsonProvider);
  }

  /**
   * Also callable directly when a Context and Gson are already at hand, bypassing the providers.
   */
  public static RemoteConfigActionManager newInstance(Context application, Gson gson) {
    return new RemoteConfigActionManager(application, gson);
  }
}
