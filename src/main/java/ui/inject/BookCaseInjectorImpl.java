/*
 * Builds an injector from a BookCaseModule; on inject it asks BookCaseFactory for the module's
 * presenter and hands it to PresenterBinder for the fragment. The Builder must receive a non-null
 * module before build, otherwise build throws IllegalStateException. The constructor copies the
 * module reference, so later setModule calls on the same Builder do not change an injector already
 * built.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.bookcase.BookCaseFragment;
import com.google.errorprone.annotations.CanIgnoreReturnValue;

import ui.module.BookCaseFactory;
import ui.module.BookCaseModule;
import ui.fragment.PresenterBinder;
import dagger.internal.Preconditions;

public final class BookCaseInjectorImpl implements BookCaseInjector {
    public BookCaseModule bookCaseModule;

    public BookCaseInjectorImpl(Builder builder) {
        setModule(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(BookCaseFragment bookCaseFragment) {
        injectFragment(bookCaseFragment);
    }

    public final void setModule(Builder builder) {
        bookCaseModule = builder.module;
    }

    @CanIgnoreReturnValue
    public final BookCaseFragment injectFragment(BookCaseFragment instance) {
        // A fresh presenter is created on each call, because the module's provider method
        // constructs a new BookCasePresenter every time.
        PresenterBinder.bindPresenter(instance, BookCaseFactory.provide(bookCaseModule));
        return instance;
    }

    public static final class Builder {
        public BookCaseModule module;

        public Builder() {
        }

        public Builder setModule(BookCaseModule module) {
            Preconditions.checkNotNull(module);
            this.module = module;
            return this;
        }

        public BookCaseInjector build() {
            if (module == null) {
                throw new IllegalStateException(BookCaseModule.class.getCanonicalName() + " must be set");
            }

            return new BookCaseInjectorImpl(this);
        }
    }
}
