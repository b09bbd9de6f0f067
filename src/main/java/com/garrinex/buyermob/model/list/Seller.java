/*
 * Wraps one double, seller_feedback_rate, and is Serializable so it can travel inside Commodity;
 * the rate reads 0.0 until set.
 */
package com.garrinex.buyermob.model.list;

import java.io.Serializable;

public class Seller implements Serializable {
    double seller_feedback_rate;

    public double getSeller_feedback_rate() {
        return seller_feedback_rate;
    }

    public void setSeller_feedback_rate(double seller_feedback_rate) {
        this.seller_feedback_rate = seller_feedback_rate;
    }
}
