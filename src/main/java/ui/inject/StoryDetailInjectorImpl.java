/*
 * Wires a StoryDetailFrag from a StoryDetailModule: inject binds a presenter built with the
 * module's story id through PresenterBinder, then a StoryGridAdapter through StoryDetailBinder.
 * Each comes from a factory that rejects null. The Builder must hold a non-null module before
 * build, or build throws IllegalStateException.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.storydetail.StoryDetailFrag;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import ui.module.HorizontalAdapterFactory;
import ui.module.StoryDetailModule;
import ui.module.StoryDetailPresenterFactory;
import ui.fragment.PresenterBinder;
import app.storydetail.StoryDetailBinder;
import dagger.internal.Preconditions;

public final class StoryDetailInjectorImpl implements StoryDetailInjector {
    public StoryDetailModule module;

    public StoryDetailInjectorImpl(Builder builder) {
        setModule(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(StoryDetailFrag fragment) {
        injectFragment(fragment);
    }

    public final void setModule(Builder builder) {
        this.module = builder.module;
    }

    @CanIgnoreReturnValue
    public final StoryDetailFrag injectFragment(StoryDetailFrag instance) {
        PresenterBinder.bindPresenter(instance, StoryDetailPresenterFactory.provide(module));
        // The adapter factory gives the module's RecyclerView a horizontal LinearLayoutManager
        // before the adapter is created around that view, so the layout is already in place when
        // the adapter is bound.
        StoryDetailBinder.bindAdapter(instance, HorizontalAdapterFactory.provide(module));
        return instance;
    }

    public static final class Builder {
        public StoryDetailModule module;

        public Builder() {
        }

        public Builder setModule(StoryDetailModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public StoryDetailInjector build() {
            // Reached only when setModule was never called, because setModule already throws on
            // null.
            if (module == null) {
                throw new IllegalStateException(StoryDetailModule.class.getCanonicalName() + " must be set");
            }

            return new StoryDetailInjectorImpl(this);
        }
    }
}
