/*
 * Supplies PageStore instances for dependency injection by wrapping a Provider of RalbeNixRepo.
 * get pulls a repo from that provider and passes it to create, so each call yields a new PageStore
 * and none is cached or shared.
 */
package app.bratelin;

import javax.inject.Provider;

import app.ralbenix.repo.RalbeNixRepo;

public final class DataProvider implements Provider<PageStore> {
    private final Provider<RalbeNixRepo> provider;

    public DataProvider(Provider<RalbeNixRepo> provider) {
        this.provider = provider;
    }

    public static DataProvider of(Provider<RalbeNixRepo> provider) {
        return new DataProvider(provider);
    }

    public static PageStore create(RalbeNixRepo repo) {
        return new PageStore(repo);
    }

    @Override
    public PageStore get() {
        // Each call builds a new PageStore around whatever provider.get() returns at that
        // moment.
        return create(provider.get());
    }
}
