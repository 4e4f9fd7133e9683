/*
 * Abstract base for outgoing entities, holding a customer ID and key set once by the constructor.
 */
package com.zalteno.ccoocity.entity;

public abstract class BaseSendEntity {
    private String customerID = "";

    private String customerKey = "";

    public BaseSendEntity(String cid, String ckey) {
        this.customerID = cid;
        this.customerKey = ckey;
    }
}
