/*
 * Static provider that gets a StoryGridAdapter from a StoryDetailModule, which first gives its
 * RecyclerView a horizontal layout; null results throw NullPointerException and get is
 * unsupported.
 */
package ui.module;

import javax.inject.Provider;

import app.ui.adapter.StoryGridAdapter;
import dagger.internal.Preconditions;

public final class HorizontalAdapterFactory implements Provider {

    public static StoryGridAdapter provide(StoryDetailModule moduleInstance) {
        StoryGridAdapter instance = moduleInstance.provideHorizontalList();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;

    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
