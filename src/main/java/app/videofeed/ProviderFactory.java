/*
 * A Provider that builds a new VideoGroupViewModel on every get call, taking a fresh
 * VideoGroupsUseCase from the wrapped provider each time. create is a static shortcut for the
 * constructor, and newInstance builds the view model directly from a use case.
 */
package app.videofeed;

import javax.inject.Provider;

import app.news.usecase.VideoGroupsUseCase;

public final class ProviderFactory implements Provider<VideoGroupViewModel> {
    private final Provider<VideoGroupsUseCase> delegate;

    public ProviderFactory(Provider<VideoGroupsUseCase> delegate) {
        this.delegate = delegate;
    }
    public static ProviderFactory create(Provider<VideoGroupsUseCase> delegate) {
        return new ProviderFactory(delegate);
    }
    @Override
    public VideoGroupViewModel get() {
        return newInstance(delegate.get());
    }

    public static VideoGroupViewModel newInstance(VideoGroupsUseCase useCase) {
        return new VideoGroupViewModel(useCase);
    }
}
