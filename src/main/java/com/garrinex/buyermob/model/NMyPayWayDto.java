/*
 * Groups a list of saved cards, a third-party payment string and a nested NMyLastPayDto for the
 * last payment.
 */
package com.garrinex.buyermob.model;

import java.util.List;

public class NMyPayWayDto extends DataObject {
    private List<CardDto> cards;
    private String thirdPays_way;
    private NMyLastPayDto myLastPay;

    public List<CardDto> getCards() {
        return cards;
    }

    /**
     * Keeps the given list reference; null is accepted and returned unchanged by getCards.
     */
    public void setCards(List<CardDto> cards) {
        this.cards = cards;
    }

    public String getThirdPays_way() {
        return thirdPays_way;
    }

    public void setThirdPays_way(String thirdPays_way) {
        this.thirdPays_way = thirdPays_way;
    }

    public NMyLastPayDto getMyLastPay() {
        return myLastPay;
    }

    public void setMyLastPay(NMyLastPayDto myLastPay) {
        this.myLastPay = myLastPay;
    }
}
