/*
 * Exposes the threads listed under "threads"; the qualified type name keeps this from meaning
 * java.lang.Thread.
 */
package com.book.truyen.tangthuvien.models.api;

import java.util.List;

public class ThreadsOPO extends BaseOPO {
    private List<com.book.truyen.tangthuvien.models.Thread> threads;

    public List<com.book.truyen.tangthuvien.models.Thread> getThreads() {
        return threads;
    }
}
