/*
 * Injects a ReadFrag with a presenter built from a ReadModule.
 */
package ui.inject;

import com.book.truyen.tangthuvien.ui.read.ReadFrag;

public interface ReadInjector {
    void inject(ReadFrag readFrag);
}
