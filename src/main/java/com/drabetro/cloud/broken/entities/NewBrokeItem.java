/*
 * Serializable holder for a name and three int counters, with no logic beyond getters and setters;
 * each counter reads as 0 until set.
 */
package com.drabetro.cloud.broken.entities;

import java.io.Serializable;

public class NewBrokeItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * A primitive int, so a value that was never set cannot be told apart from a real 0.
     */
    private int rate;
    private int total;
    private int replynumber;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRate() {
        return rate;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getReplynumber() {
        return replynumber;
    }

    public void setReplynumber(int replynumber) {
        this.replynumber = replynumber;
    }
}
