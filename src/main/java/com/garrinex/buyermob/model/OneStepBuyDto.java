/*
 * Bundles one saved card, a shipping address and a useOneStepBuy string flag for a one-step order.
 */
package com.garrinex.buyermob.model;

import com.garrinex.buyermob.model.newdto.NShippingInfoDto;

import java.io.Serializable;

public class OneStepBuyDto extends DataObject implements Serializable {
    /**
     * Named cards but typed as a single CardDto, not a list.
     */
    private CardDto cards;
    private NShippingInfoDto shippingAddress;
    private String useOneStepBuy;

    public CardDto getCards() {
        return cards;
    }

    public void setCards(CardDto cards) {
        this.cards = cards;
    }

    public NShippingInfoDto getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(NShippingInfoDto shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    public String getUseOneStepBuy() {
        return useOneStepBuy;
    }

    /**
     * Stored as a string, so this class does not restrict it to particular flag values.
     */
    public void setUseOneStepBuy(String useOneStepBuy) {
        this.useOneStepBuy = useOneStepBuy;
    }
}
