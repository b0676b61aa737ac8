/*
 * Wires a ReadFrag from a ReadModule: inject asks ReadPresenterFactory for a presenter and binds
 * it to the fragment through PresenterBinder. Unlike the chapter injector, it binds no adapter.
 * The Builder must be given a non-null module before build, which otherwise throws
 * IllegalStateException.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.read.ReadFrag;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import ui.module.ReadModule;
import ui.module.ReadPresenterFactory;
import ui.fragment.PresenterBinder;
import dagger.internal.Preconditions;

public final class ReadInjectorImpl implements ReadInjector {
    public ReadModule module;

    public ReadInjectorImpl(Builder builder) {
        setModule(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(ReadFrag readFrag) {
        injectFragment(readFrag);
    }

    public final void setModule(Builder builder) {
        module = builder.module;
    }

    @CanIgnoreReturnValue
    public final ReadFrag injectFragment(ReadFrag instance) {
        PresenterBinder.bindPresenter(instance, ReadPresenterFactory.provide(module));
        return instance;
    }

    public static final class Builder {
        public ReadModule module;

        public Builder() {
        }

        public Builder setModule(ReadModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public ReadInjector build() {
            // Catches builds that never called setModule; setModule already rejects null, so this
            // is the only way to reach the throw.
            if (module == null) {
                throw new IllegalStateException(ReadModule.class.getCanonicalName() + " must be set");
            }

            return new ReadInjectorImpl(this);
        }
    }
}
