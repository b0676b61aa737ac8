/*
 * Holds a notification list and a bagde count, both read-only.
 */
package com.book.truyen.tangthuvien.models;

import app.tracking.ListUtil;

import java.util.ArrayList;
import java.util.List;

public class Infor {
    private List<Notify> notifications;
    private int bagde;
    
    public int getBagde() {
        return bagde;
    }
    
    /**
     * Returns the stored list when ListUtil.isNotEmpty accepts it, otherwise a fresh empty list
     * that is not kept here.
     */
    public List<Notify> getNotifications() {
        if (ListUtil.isNotEmpty(notifications)) {
            return notifications;
        }
        return new ArrayList<>();
    }
}
