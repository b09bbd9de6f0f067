package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * A local payment way of the audit answer. Nothing reads it yet.
 */
public class NLocalPayDto extends DataObject {

}
