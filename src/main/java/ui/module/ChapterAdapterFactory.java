/*
 * Static provider that gets a ChapterAdapter from a ChapterModule and throws NullPointerException
 * on a null result; get always throws, so only the static method is usable.
 */
package ui.module;

import javax.inject.Provider;

import app.ui.adapter.ChapterAdapter;
import dagger.internal.Preconditions;

public final class ChapterAdapterFactory implements Provider {

    public static ChapterAdapter provide(ChapterModule moduleInstance) {
        ChapterAdapter instance = moduleInstance.provideChapterAdapter();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;

    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
