/*
 * Holds rfx_list, the list of TrackInfo entries that TrackInfo's own Info base is typed with; it
 * is null until set.
 */
package com.garrinex.buyermob.model.list;

import java.util.List;

public class TrackInfoList {

    private List<TrackInfo> rfx_list;

    public List<TrackInfo> getRfx_list() {
        return rfx_list;
    }

    public void setRfx_list(List<TrackInfo> rfx_list) {
        this.rfx_list = rfx_list;
    }
}
