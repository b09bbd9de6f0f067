package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * SEO data of an item page. Nothing reads it yet.
 */
public class NItemMetaSeoDto extends DataObject {

}
