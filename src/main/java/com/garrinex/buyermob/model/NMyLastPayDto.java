/*
 * Describes the last payment used: a third-party payment string, a saved CardDto, and an int,
 * cardOrThirdpay, whose values are not interpreted here.
 */
package com.garrinex.buyermob.model;

public class NMyLastPayDto extends DataObject {
    private String thirdLastPay;
    private CardDto card;
    /**
     * Plain int, so it reads 0 until a setter runs, and nothing ties it to which of card or
     * thirdLastPay is filled.
     */
    private int cardOrThirdpay;

    public CardDto getCard() {
        return card;
    }

    public void setCard(CardDto card) {
        this.card = card;
    }

    public String getThirdLastPay() {
        return thirdLastPay;
    }

    public void setThirdLastPay(String thirdLastPay) {
        this.thirdLastPay = thirdLastPay;
    }

    public int getCardOrThirdpay() {
        return cardOrThirdpay;
    }

    public void setCardOrThirdpay(int cardOrThirdpay) {
        this.cardOrThirdpay = cardOrThirdpay;
    }
}
