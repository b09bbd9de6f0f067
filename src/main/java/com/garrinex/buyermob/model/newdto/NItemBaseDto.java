/*
 * Gathers the data for one product into a single object. It holds identifiers, names and units,
 * sale and favorite counts, order and stock quantities, a price range with an exchange rate, image
 * and SKU-name arrays, shipping and one-step-buy settings, promotion data, and nested DTOs for
 * tracking, VIP, supplier, mobile-only, ntalker and SEO data. Values are only set and read through
 * plain accessors, and no field is computed from another. For example, minPrice is never checked
 * against maxPrice, and canDelivery is not derived from oneStepBuySwitch. The local-currency flag,
 * text and layout follow the same pattern as NewCart and NCheckOut.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;
import com.garrinex.buyermob.model.OneBuyShippingMethod;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes each non-null nested object, so the nested DTO types and
 * OneBuyShippingMethod must themselves be Serializable for writeObject to succeed. An unset
 * reference is written as null.
 */
public class NItemBaseDto extends DataObject implements Serializable{
    /**
     * favorited is an int, not a boolean, and is stored apart from favoritedCount. Nothing here
     * adjusts the count when favorited changes.
     */
    private int favoritedCount;
    private int favorited;
    /**
     * A primitive long, so it reads 0 if never set. The String ids productId and prodLineId are
     * separate fields and are not derived from it.
     */
    private long itemCode;      // garrinex itemcode
    private boolean istate;
    private int itemSaleNum;//产品销量

    private String productName;
    /**
     * countryId and userType are free text, and this class enforces no set of allowed values.
     */
    private String countryId;
    private String userType;
    /**
     * minOrder, defInventoryQty and lot are primitive ints that default to 0. Nothing here
     * enforces a positive minimum or compares minOrder with stock.
     */
    private int minOrder;
    /**
     * The three String arrays are stored and returned as the same array objects, so writing into a
     * returned array changes this DTO. Each is null until set.
     */
    private String[] thumbList;    // img 集合
    private int defInventoryQty;
    /**
     * Boxed Doubles, so minPrice and maxPrice may be null. Compare them with equals or after a
     * null check, since == on two Double objects compares references.
     */
    private Double minPrice;
    private Double maxPrice;

    private String htmlurl;
    private String[] oriImgList;
    private String[] skuAttrNameList;
    private String counterfeittypeId;

    private NTrackInfoDto trackInfo;
    private NItemVipDto itemVipDto;

    private int lot;
    private NSupplierInfoDto supplierInfo;
    private NMobileOnlyDto mobileOnlyDto;
    private NNtalkerDto ntalker;
    private NItemMetaSeoDto itemMetaSeo;
    /**
     * An int, while the matching localCurrencyFlag and localCurrencyText are Strings. An unset
     * layout reads as 0.
     */
    private int localCurrencyLayout;       // 本地货币

    /**
     * defaultShipping and shipCostAndWay are two separate shipping holders of different types.
     * Setting one leaves the other unchanged, so code that changes shipping must update whichever
     * one its readers use.
     */
    private NShippingInfoDto defaultShipping;//运费详情
    /**
     * A String, so a check must compare its text. For example, "true".equals(value) also handles
     * null, and Boolean.parseBoolean gives the same result, returning false for null.
     */
    private String oneStepBuySwitch;       // 是否开启one step buy true false switch
    private String promoFullReduction;
    private OneBuyShippingMethod shipCostAndWay;  // 默认运费相关
    private boolean canDelivery;         // 是否可以开起one step buy



    private String prodLineId;    // 产品 id
    private String visitCty;
    private String catePubId;
    private String cateDispId;
    /**
     * Null until set, so callers that iterate it should check for null first.
     */
    private List<NSpecificationDto> specification;

    /**
     * rate, minPrice and maxPrice are all boxed, so an expression such as minPrice * rate unboxes
     * both and throws NullPointerException if either is null. With minPrice 2.5 and rate 7.0 it
     * gives 17.5.
     */
    private Double rate;//国家汇率
    private String productId;

    /**
     * isinventory and isfreeShipping are primitives named with an is prefix, so their accessors
     * read isIsinventory and isIsfreeShipping. Both default to false.
     */
    private boolean isinventory;
    private String measureName;
    private String plural;
    private boolean isfreeShipping;
    private String localCurrencyFlag;
    private String localCurrencyText;


    private NPromoDto promoDto;   //促销


    public int getFavoritedCount() {
        return favoritedCount;
    }

    public void setFavoritedCount(int favoritedCount) {
        this.favoritedCount = favoritedCount;
    }

    public int getFavorited() {
        return favorited;
    }

    public void setFavorited(int favorited) {
        this.favorited = favorited;
    }

    public long getItemCode() {
        return itemCode;
    }

    public void setItemCode(long itemCode) {
        this.itemCode = itemCode;
    }

    public boolean isIstate() {
        return istate;
    }

    public void setIstate(boolean istate) {
        this.istate = istate;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getMeasureName() {
        return measureName;
    }

    public void setMeasureName(String measureName) {
        this.measureName = measureName;
    }

    public String getPlural() {
        return plural;
    }

    public void setPlural(String plural) {
        this.plural = plural;
    }

    public boolean isIsinventory() {
        return isinventory;
    }

    public void setIsinventory(boolean isinventory) {
        this.isinventory = isinventory;
    }

    public int getDefInventoryQty() {
        return defInventoryQty;
    }

    public void setDefInventoryQty(int defInventoryQty) {
        this.defInventoryQty = defInventoryQty;
    }

    public String getCounterfeittypeId() {
        return counterfeittypeId;
    }

    public void setCounterfeittypeId(String counterfeittypeId) {
        this.counterfeittypeId = counterfeittypeId;
    }

    public String getProdLineId() {
        return prodLineId;
    }

    public void setProdLineId(String prodLineId) {
        this.prodLineId = prodLineId;
    }

    public String getVisitCty() {
        return visitCty;
    }

    public void setVisitCty(String visitCty) {
        this.visitCty = visitCty;
    }

    public int getMinOrder() {
        return minOrder;
    }

    public void setMinOrder(int minOrder) {
        this.minOrder = minOrder;
    }

    public String getCateDispId() {
        return cateDispId;
    }

    public void setCateDispId(String cateDispId) {
        this.cateDispId = cateDispId;
    }

    public String getCatePubId() {
        return catePubId;
    }

    public void setCatePubId(String catePubId) {
        this.catePubId = catePubId;
    }

    public String getHtmlurl() {
        return htmlurl;
    }

    public void setHtmlurl(String htmlurl) {
        this.htmlurl = htmlurl;
    }

    public NTrackInfoDto getTrackInfo() {
        return trackInfo;
    }

    public void setTrackInfo(NTrackInfoDto trackInfo) {
        this.trackInfo = trackInfo;
    }

    public String[] getThumbList() {
        return thumbList;
    }

    public void setThumbList(String[] thumbList) {
        this.thumbList = thumbList;
    }

    public String[] getOriImgList() {
        return oriImgList;
    }

    public void setOriImgList(String[] oriImgList) {
        this.oriImgList = oriImgList;
    }

    public List<NSpecificationDto> getSpecification() {
        return specification;
    }

    public void setSpecification(List<NSpecificationDto> specification) {
        this.specification = specification;
    }

    public NItemVipDto getItemVipDto() {
        return itemVipDto;
    }

    public void setItemVipDto(NItemVipDto itemVipDto) {
        this.itemVipDto = itemVipDto;
    }

    public NPromoDto getPromoDto() {
        return promoDto;
    }

    public void setPromoDto(NPromoDto promoDto) {
        this.promoDto = promoDto;
    }

    public String[] getSkuAttrNameList() {
        return skuAttrNameList;
    }

    public void setSkuAttrNameList(String[] skuAttrNameList) {
        this.skuAttrNameList = skuAttrNameList;
    }

    public Double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(Double minPrice) {
        this.minPrice = minPrice;
    }

    public Double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(Double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isIsfreeShipping() {
        return isfreeShipping;
    }

    public void setIsfreeShipping(boolean isfreeShipping) {
        this.isfreeShipping = isfreeShipping;
    }

    public int getLot() {
        return lot;
    }

    public void setLot(int lot) {
        this.lot = lot;
    }

    public NSupplierInfoDto getSupplierInfo() {
        return supplierInfo;
    }

    public void setSupplierInfo(NSupplierInfoDto supplierInfo) {
        this.supplierInfo = supplierInfo;
    }

    public NNtalkerDto getNtalker() {
        return ntalker;
    }

    public void setNtalker(NNtalkerDto ntalker) {
        this.ntalker = ntalker;
    }

    public NItemMetaSeoDto getItemMetaSeo() {
        return itemMetaSeo;
    }

    public void setItemMetaSeo(NItemMetaSeoDto itemMetaSeo) {
        this.itemMetaSeo = itemMetaSeo;
    }

    public String getLocalCurrencyText() {
        return localCurrencyText;
    }

    public void setLocalCurrencyText(String localCurrencyText) {
        this.localCurrencyText = localCurrencyText;
    }

    public String getLocalCurrencyFlag() {
        return localCurrencyFlag;
    }

    public void setLocalCurrencyFlag(String localCurrencyFlag) {
        this.localCurrencyFlag = localCurrencyFlag;
    }

    public Double getRate() {
        return rate;
    }

    public void setRate(Double rate) {
        this.rate = rate;
    }

    public NMobileOnlyDto getMobileOnlyDto() {
        return mobileOnlyDto;
    }

    public void setMobileOnlyDto(NMobileOnlyDto mobileOnlyDto) {
        this.mobileOnlyDto = mobileOnlyDto;
    }

    public int getLocalCurrencyLayout() {
        return localCurrencyLayout;
    }

    public void setLocalCurrencyLayout(int localCurrencyLayout) {
        this.localCurrencyLayout = localCurrencyLayout;
    }

    public int getItemSaleNum() {
        return itemSaleNum;
    }

    public void setItemSaleNum(int itemSaleNum) {
        this.itemSaleNum = itemSaleNum;
    }

    public NShippingInfoDto getDefaultShipping() {
        return defaultShipping;
    }

    public void setDefaultShipping(NShippingInfoDto defaultShipping) {
        this.defaultShipping = defaultShipping;
    }

    public String getOneStepBuySwitch() {
        return oneStepBuySwitch;
    }

    public void setOneStepBuySwitch(String oneStepBuySwitch) {
        this.oneStepBuySwitch = oneStepBuySwitch;
    }

    public String getPromoFullReduction() {
        return promoFullReduction;
    }

    public void setPromoFullReduction(String promoFullReduction) {
        this.promoFullReduction = promoFullReduction;
    }

    public OneBuyShippingMethod getShipCostAndWay() {
        return shipCostAndWay;
    }

    public void setShipCostAndWay(OneBuyShippingMethod shipCostAndWay) {
        this.shipCostAndWay = shipCostAndWay;
    }

    public boolean isCanDelivery() {
        return canDelivery;
    }

    public void setCanDelivery(boolean canDelivery) {
        this.canDelivery = canDelivery;
    }

    public String getCountryId() {
        return countryId;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

}
