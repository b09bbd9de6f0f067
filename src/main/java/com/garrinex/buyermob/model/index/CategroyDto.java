package com.garrinex.buyermob.model.index;

/**
 * A category of IndexDto. Nothing reads its values yet.
 */
public class CategroyDto {

}
