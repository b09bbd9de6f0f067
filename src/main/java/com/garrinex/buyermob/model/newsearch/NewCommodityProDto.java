/*
 * Models one product entry in a search result: identifiers, image, title, prices, sales and review
 * figures, promotion and shipping flags, seller, and a list of keyword entries. Apart from the
 * boolean openFindSimilar, every scalar is a string, so counts, rates and flags reach callers
 * unparsed and may be null. The nested Word class pairs each keyword with its frequency. Both
 * classes implement Serializable so that a whole entry, including its keyword list, can go through
 * Java serialization.
 */
package com.garrinex.buyermob.model.newsearch;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;
import java.util.List;

public class NewCommodityProDto extends DataObject implements Serializable {

    private String itemcode;
    private String imageurl;
    private String title;
    /**
     * price and internationPrice are separate strings, and nothing here derives one from the
     * other, so each must be set on its own.
     */
    private String price;
    private String url;
    /**
     * The sold count, the review count and reviewslevel stay strings, so comparing them as text
     * ranks "100" below "99"; parse them before sorting.
     */
    private String quantitysold;
    private String quantityreviews;
    private String reviewslevel;
    private String promoType;
    private String freeShipping;
    private String hasCoupon;
    private String measure;
    private String minOrder;
    private String hasMobilePrice;
    private String lot;
    private String discountRate;
    private String downOffCount;
    private String sellername;
    /**
     * Null until setInsertKeyList is called. The list is kept by reference, and its Word elements
     * must be serializable for the entry to serialize.
     */
    private List<Word> insertKeyList;
    private String seoName;
    /**
     * A primitive boolean, so it reads false when never set, unlike the string fields, which read
     * null.
     */
    private boolean openFindSimilar;
    /**
     * Declares two independent string fields in one statement; each has its own getter and setter.
     */
    private String dataType, ptype;

    private String internationPrice; //国际化价格

	/**
	 * The is-prefix follows the JavaBeans rule for boolean properties, so bean-based mappers
	 * expose this as openFindSimilar.
	 */
	public boolean isOpenFindSimilar() {
		return openFindSimilar;
	}

	public void setOpenFindSimilar(boolean openFindSimilar) {
		this.openFindSimilar = openFindSimilar;
	}

	public String getSeoName() {
		return seoName;
	}

	public void setSeoName(String seoName) {
		this.seoName = seoName;
	}

    public String getItemcode() {
        return itemcode;
    }

    public void setItemcode(String itemcode) {
        this.itemcode = itemcode;
    }

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getQuantitysold() {
        return quantitysold;
    }

    public void setQuantitysold(String quantitysold) {
        this.quantitysold = quantitysold;
    }

    public String getQuantityreviews() {
        return quantityreviews;
    }

    public void setQuantityreviews(String quantityreviews) {
        this.quantityreviews = quantityreviews;
    }

    public String getReviewslevel() {
        return reviewslevel;
    }

    public void setReviewslevel(String reviewslevel) {
        this.reviewslevel = reviewslevel;
    }

    public String getPromoType() {
        return promoType;
    }

    public void setPromoType(String promoType) {
        this.promoType = promoType;
    }

    public String getFreeShipping() {
        return freeShipping;
    }

    public void setFreeShipping(String freeShipping) {
        this.freeShipping = freeShipping;
    }

    public String getHasCoupon() {
        return hasCoupon;
    }

    public void setHasCoupon(String hasCoupon) {
        this.hasCoupon = hasCoupon;
    }

    public String getMeasure() {
        return measure;
    }

    public void setMeasure(String measure) {
        this.measure = measure;
    }

    public String getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(String minOrder) {
        this.minOrder = minOrder;
    }

    public String getHasMobilePrice() {
        return hasMobilePrice;
    }

    public void setHasMobilePrice(String hasMobilePrice) {
        this.hasMobilePrice = hasMobilePrice;
    }

    public String getLot() {
        return lot;
    }

    public void setLot(String lot) {
        this.lot = lot;
    }

    public String getDiscountRate() {
        return discountRate;
    }

    public void setDiscountRate(String discountRate) {
        this.discountRate = discountRate;
    }

    public String getDownOffCount() {
        return downOffCount;
    }

    public void setDownOffCount(String downOffCount) {
        this.downOffCount = downOffCount;
    }

    public String getSellername() {
        return sellername;
    }

    public void setSellername(String sellername) {
        this.sellername = sellername;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

	public List<Word> getInsertKeyList() {
		return insertKeyList;
	}

	public void setInsertKeyList(List<Word> insertKeyList) {
		this.insertKeyList = insertKeyList;
	}

	public String getPtype() {
		return ptype;
	}

	public void setPtype(String ptype) {
		this.ptype = ptype;
	}

	public String getInternationPrice() {
		return internationPrice;
	}

	public void setInternationPrice(String internationPrice) {
		this.internationPrice = internationPrice;
	}

    /**
     * Static, so a Word holds no reference to an enclosing NewCommodityProDto and serializes on
     * its own. Implementing Serializable is what lets a list of Word objects be written without a
     * NotSerializableException.
     */
    public static class Word implements Serializable {
        private String keyword;

        /**
         * freq is a string, so any ranking by frequency must parse it first.
         */
        private String freq;

        public String getKeyword() {
            return keyword;
        }

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public String getFreq() {
            return freq;
        }

        public void setFreq(String freq) {
            this.freq = freq;
        }
    }
}
