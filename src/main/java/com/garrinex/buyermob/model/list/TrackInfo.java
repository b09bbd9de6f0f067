/*
 * Describes one shipment's tracking data: link name and source, submission time, shipping method,
 * delivered time, tracking number, TrackItem entries, a trackable flag, and an untrackable status
 * and description. It extends Info typed with TrackInfoList, whose rfx_list is itself a list of
 * TrackInfo, so the same class acts both as the wrapper and as each element of that list.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.Info;

import java.io.Serializable;
import java.util.List;

public class TrackInfo extends Info<TrackInfoList> implements Serializable {
    private String hyperlinkName;
    private String hyperlinkSrc;
    /**
     * timeOfSubmission is a long and reads 0 when unset, while deliveredTime is a String, so the
     * two times cannot be compared without converting one of them.
     */
    private long timeOfSubmission;
    private String shippingMethod;
    private String deliveredTime;
    private String trackingNumer;
    private List<TrackItem> items;
    /**
     * trackable defaults to false, and nothing ties it to untrackableStatus or untrackableDesc, so
     * those can still be null when trackable is false.
     */
    private boolean trackable;
    private String untrackableStatus;
    private String untrackableDesc;

    public boolean isTrackable() {
        return trackable;
    }

    public void setTrackable(boolean trackable) {
        this.trackable = trackable;
    }

    public String getUntrackableStatus() {
        return untrackableStatus;
    }

    public void setUntrackableStatus(String untrackableStatus) {
        this.untrackableStatus = untrackableStatus;
    }

    public String getUntrackableDesc() {
        return untrackableDesc;
    }

    public void setUntrackableDesc(String untrackableDesc) {
        this.untrackableDesc = untrackableDesc;
    }

    public String getHyperlinkName() {
        return hyperlinkName;
    }

    public void setHyperlinkName(String hyperlinkName) {
        this.hyperlinkName = hyperlinkName;
    }

    public String getHyperlinkSrc() {
        return hyperlinkSrc;
    }

    public void setHyperlinkSrc(String hyperlinkSrc) {
        this.hyperlinkSrc = hyperlinkSrc;
    }

    public long getTimeOfSubmission() {
        return timeOfSubmission;
    }

    public void setTimeOfSubmission(long timeOfSubmission) {
        this.timeOfSubmission = timeOfSubmission;
    }

    public String getShippingMethod() {
        return shippingMethod;
    }

    public void setShippingMethod(String shippingMethod) {
        this.shippingMethod = shippingMethod;
    }

    public String getDeliveredTime() {
        return deliveredTime;
    }

    public void setDeliveredTime(String deliveredTime) {
        this.deliveredTime = deliveredTime;
    }

    public String getTrackingNumer() {
        return trackingNumer;
    }

    public void setTrackingNumer(String trackingNumer) {
        this.trackingNumer = trackingNumer;
    }

    public List<TrackItem> getItems() {
        return items;
    }

    public void setItems(List<TrackItem> items) {
        this.items = items;
    }
}
