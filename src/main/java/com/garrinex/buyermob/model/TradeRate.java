package com.garrinex.buyermob.model;

/**
 * One trade rating of an item (info.traderates of the review answer). No member is read by the code.
 */
public class TradeRate extends DataObject {
}
