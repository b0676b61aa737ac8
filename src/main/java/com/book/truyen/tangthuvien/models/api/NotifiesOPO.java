/*
 * Exposes the Infor object parsed from the response's "infor" key.
 */
package com.book.truyen.tangthuvien.models.api;

import com.book.truyen.tangthuvien.models.Infor;

public class NotifiesOPO extends BaseOPO {
    private Infor infor;

    public Infor getInfor() {
        return infor;
    }
}
