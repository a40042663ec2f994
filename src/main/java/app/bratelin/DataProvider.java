package app.bratelin;

import k5.a_2;

import app.ralbenix.repo.RalbeNixRepo;

public final class DataProvider implements a_2<ResultLoader> {
    private final a_2<RalbeNixRepo> provider;

    public DataProvider(a_2<RalbeNixRepo> provider) {
        this.provider = provider;
    }

    public static DataProvider of(a_2<RalbeNixRepo> provider) {
        return new DataProvider(provider);
    }

    public static ResultLoader create(RalbeNixRepo repo) {
        return new ResultLoader(repo);
    }

    @Override
    public ResultLoader get() {
        // Each call builds a new ResultLoader around whatever provider.get() returns at that
        // moment.
        return create(provider.get());
    }
}
