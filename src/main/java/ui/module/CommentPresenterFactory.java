/*
 * Static provider that gets a CommentPresenter, built with the module's story id and comment, from
 * a CommentModule; null results throw NullPointerException and get always throws.
 */
package ui.module;

import javax.inject.Provider;

import ui.fragment.LoadingView;
import dagger.internal.Preconditions;

public final class CommentPresenterFactory implements Provider {

    public static LoadingView provide(CommentModule moduleInstance) {
        LoadingView instance = moduleInstance.provideCommentPresenter();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;

    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
