package ui.module;

import javax.inject.Provider;

import app.ui.adapter.StoryGridAdapter;
import di.util.NullChecks;

/**
 * Only the static provide is used; get() always throws, so never hand this to code that calls
 * get().
 */
public final class HorizontalAdapterFactory implements Provider {

    public static StoryGridAdapter provide(StoryDetailModule moduleInstance) {
        StoryGridAdapter verticalAdapter = moduleInstance.provideHorizontalList();

        NullChecks.checkNotNull(verticalAdapter, "Cannot return null from a non-@Nullable @Provides method");
        return verticalAdapter;

    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
