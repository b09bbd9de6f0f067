package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.DataObject;

/**
 * The info part of a Commodity answer. Nothing reads it yet.
 */
public class CommodityInfo extends DataObject {

}
