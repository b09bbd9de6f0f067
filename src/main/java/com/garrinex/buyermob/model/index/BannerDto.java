package com.garrinex.buyermob.model.index;

/**
 * A banner of IndexDto. Nothing reads its values yet.
 */
public class BannerDto {

}
