package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

/**
 * Tracking data of an item page. Nothing reads it yet.
 */
public class NTrackInfoDto extends DataObject {

}
