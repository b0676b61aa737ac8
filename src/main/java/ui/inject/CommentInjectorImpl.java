/*
 * Wires a CommentFrag from a CommentModule: inject binds a new presenter through PresenterBinder,
 * then a comment adapter through CommentFragBinder. Each is taken from a factory that rejects null
 * results. The Builder needs a non-null module before build, or build throws
 * IllegalStateException.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.comment.CommentFrag;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import ui.module.CommentListFactory;
import ui.module.CommentModule;
import ui.module.CommentPresenterFactory;
import ui.fragment.PresenterBinder;
import app.comment.CommentFragBinder;
import dagger.internal.Preconditions;

public final class CommentInjectorImpl implements CommentInjector {
    public CommentModule module;

    public CommentInjectorImpl(Builder builder) {
        setModule(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(CommentFrag commentFrag) {
        injectFragment(commentFrag);
    }

    public final void setModule(Builder builder) {
        module = builder.module;
    }

    @CanIgnoreReturnValue
    public final CommentFrag injectFragment(CommentFrag instance) {
        PresenterBinder.bindPresenter(instance, CommentPresenterFactory.provide(module));
        // Getting the adapter also configures the module's XRecyclerView, setting a vertical
        // layout, pull-to-refresh, progress styles and the arrow icon. Injecting twice therefore
        // reapplies that setup and creates a second adapter.
        CommentFragBinder.bindAdapter(instance, CommentListFactory.provide(module));
        return instance;
    }

    public static final class Builder {
        public CommentModule module;

        public Builder() {
        }

        public Builder setModule(CommentModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public CommentInjector build() {
            if (module == null) {
                throw new IllegalStateException(CommentModule.class.getCanonicalName() + " must be set");
            }

            return new CommentInjectorImpl(this);
        }
    }
}
