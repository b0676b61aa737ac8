/*
 * Exposes the thread parsed from "thread"; the full type name avoids resolving to
 * java.lang.Thread.
 */
package com.book.truyen.tangthuvien.models.api;

public class CreateThreadOPO extends BaseOPO {
    private com.book.truyen.tangthuvien.models.Thread thread;

    public com.book.truyen.tangthuvien.models.Thread getThread() {
        return thread;
    }
}
