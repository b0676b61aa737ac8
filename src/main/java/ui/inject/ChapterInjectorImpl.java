/*
 * Wires a ChapterFrag from a ChapterModule: inject first binds a presenter through
 * PresenterBinder, then a chapter adapter through ChapterFragBinder. Each comes from a factory
 * that throws on a null result. The Builder needs a non-null module before build, which otherwise
 * throws IllegalStateException, and setModule itself rejects null.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.chapper.ChapterFrag;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import ui.module.ChapterAdapterFactory;
import ui.module.ChapterModule;
import ui.module.ChapterPresenterFactory;
import ui.fragment.PresenterBinder;
import app.chapter.ChapterFragBinder;
import dagger.internal.Preconditions;

public final class ChapterInjectorImpl implements ChapterInjector {
    public ChapterModule module;

    public ChapterInjectorImpl(Builder builder) {
        setModule(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ChapterFrag chapterFrag) {
        injectFragment(chapterFrag);
    }

    public final void setModule(Builder builder) {
        module = builder.module;
    }

    @CanIgnoreReturnValue
    public final ChapterFrag injectFragment(ChapterFrag instance) {
        PresenterBinder.bindPresenter(instance, ChapterPresenterFactory.provide(module));
        // Providing the adapter also sets a new layout manager on the module's RecyclerView, so
        // every injection reapplies that layout and creates another adapter.
        ChapterFragBinder.bindAdapter(instance, ChapterAdapterFactory.provide(module));
        return instance;
    }

    public static final class Builder {
        public ChapterModule module;

        public Builder() {
        }

        public Builder setModule(ChapterModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public ChapterInjector build() {
            if (module == null) {
                throw new IllegalStateException(ChapterModule.class.getCanonicalName() + " must be set");
            }

            return new ChapterInjectorImpl(this);
        }
    }
}
