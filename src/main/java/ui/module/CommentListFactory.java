/*
 * Static provider that asks a CommentModule for its comment adapter, which also configures the
 * module's list view, and throws NullPointerException if none is returned; get is unsupported.
 */
package ui.module;

import javax.inject.Provider;

import app.ui.adapter.CommentAdapter;
import dagger.internal.Preconditions;

public final class CommentListFactory implements Provider {

    public static CommentAdapter provide(CommentModule moduleInstance) {
        CommentAdapter instance = moduleInstance.provideCommentList();

        Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
        return instance;

    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException();
    }
}
