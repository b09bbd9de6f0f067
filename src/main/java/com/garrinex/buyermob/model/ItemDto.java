/*
 * Stores one item's listing, pricing, promotion, shipping, seller, SKU and ordering data as a flat
 * bean. Every instance field has exactly one getter and one setter, which read or assign it
 * directly, with no validation, no derived values and no defaults beyond Java's own. No field
 * depends on another, so setters can be called in any order and a partly filled instance is valid.
 * Lists, maps and nested objects are stored by reference, so a getter returns the same instance
 * the setter received, and changes made through it show up here. Java serialization writes the
 * whole object graph reachable from these fields.
 */
package com.garrinex.buyermob.model;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * ItemDto extends DataObject. Java serialization writes DataObject's fields only if DataObject is
 * itself Serializable; if it is not, its accessible no-arg constructor runs again when an ItemDto
 * is read back.
 */
public class ItemDto extends DataObject implements Serializable {
    /**
     * The fixed serialVersionUID keeps bytes serialized earlier readable after compatible field
     * changes. If this value changes, the stream and the local class no longer match, and
     * deserialization fails with InvalidClassException.
     */
    private static final long serialVersionUID = -1536774429377845413L;
    /**
     * item_id and pro_id are separate Strings. Nothing here derives one from the other or checks
     * that either is set.
     */
    private String item_id;
    private String item_url;
    private String item_title;
    private String description_url;
    private String description;
    private String cid;
    /**
     * Primitive fields such as this int start at 0, and booleans start at false. An unset value
     * therefore looks the same as a real 0 or false; only the boxed Integer fields further down
     * can be null.
     */
    private int item_count;
    /**
     * The picture URLs are plain Strings with no parsing, so malformed or empty values are stored
     * unchanged.
     */
    private String thumbnail_pic_url;
    private String main_pic_url;
    private String stuff_status;
    /**
     * original_price is a double, while price and price_range are Strings, and item_price and
     * itemDetailPrice are separate objects. The class never converts or recomputes between them,
     * so callers must parse price before doing arithmetic and must keep these fields consistent
     * themselves.
     */
    private double original_price;
    private String price;
    private String price_range;
    private String currency;
    private double shipping_fee;
    /**
     * These flags are independent of each other and of discount. Setting is_discount does not
     * change discount, and the reverse is also true.
     */
    private boolean is_discount;
    private boolean is_specials;
    private boolean is_recommended;
    private boolean is_promotions;
    private boolean is_price_reduction;//降价
    private boolean is_sale;//正打折
    private boolean post_free;
    private boolean auto_post;
    private boolean virtual_flag;
    /**
     * The list is kept by reference and stays null until set, so code that loops over
     * getItem_imgs() needs a null check.
     */
    private List<ItemImg> item_imgs;
    private int rating_count;
    private int rating_score;
    private String sales_promotion_title;
    private String sales_promotion_end_date;
    /**
     * No range check is made here, so any int, including a negative one, is stored as given.
     */
    private int discount;
    /**
     * item_icon, a single int, and item_icons, a list, are unrelated fields; setting one leaves
     * the other untouched.
     */
    private int item_icon;
    private int quantity_order_units;
    private int quantity_order_min;
    private int volume;
    private String detail_description;//详细描述
    private String thumb_description;//缩略描述
    private String sales_type; //销售类型
    /**
     * This String is a different field from the List<Combinations> Skus_combinations further down.
     * getSku_combinations and getSkus_combinations differ by one letter and return different
     * types.
     */
    private String sku_combinations;
    private String item_status;
    private List<Integer> item_icons;
    private List<ItemPrice> item_price;
    /**
     * min_ordersize is a String, while max_ordersize is an int. Comparing the two needs
     * min_ordersize parsed first, and nothing here makes sure the minimum is not above the
     * maximum.
     */
    private String min_ordersize;
    private PackageSize package_size;
    private GrossPackage gross;
    private String short_description;
    private String quantity;
    private String item_update_date;
    private String protype;

    /**
     * If any non-null field, such as seller, holds an object whose class does not implement
     * Serializable, serializing this ItemDto throws NotSerializableException.
     */
    private SellerDto seller;
    private String unit;

    private String productPromiseContent;
    private List<Coupon_campaign_info> coupon_campaign_infos;
    private List<Itemspecifics> item_specifics;
    private List<ShippingFee> shipping_fees;
    /**
     * This field name starts with a capital letter, but under JavaBeans naming its accessors map
     * to a property named skus_combinations. A field-based mapper and an accessor-based mapper
     * therefore see two different names for the same data.
     */
    private List<Combinations> Skus_combinations;//搭配购
    private List<Category> categories;//面包屑
    private boolean local_return;//国内退货

    private String lots;//批量

//  移动参数字段
    private String chat_url;
    private String is_vip_pro;
    /**
     * skus, pro_Sku and default_Sku are set separately. Nothing checks that default_Sku is an
     * element of pro_Sku, or that skus and pro_Sku describe the same SKUs.
     */
    private List<SkuDto> skus;

    private List<ItemWholesaleRange> pro_Wholesale_Range;//批发
    private List<ItemSku> pro_Sku;
    private List<ItemSkuAttr> pro_Sku_Attr;//sku属性   下单

    private String custom_Sized;//定制尺寸   下单
    /**
     * This field and custom_Sized_AttrId are boxed Integers, so they are null until set. Unboxing
     * either getter's result into an int then throws NullPointerException.
     */
    private Integer custom_Sized_AttrValid;//定制尺寸属性是否有效   下单
    private Integer custom_Sized_AttrId;//定制尺寸  下单

    private String spec_Attr;//是否有规格属性   下单
    private int leading_Time;//响应时间
    private List<ItemSkuWholesaleRange> sku_Wholesale_Range;//二级
    /**
     * default_Sku is held by reference. A change made to it through getDefault_Sku() is seen by
     * anyone else holding that same ItemSku.
     */
    private ItemSku default_Sku;//默认SKU
    private ItemPromoInfo promInfo;//商品参与活动信息


    private String inventoryStatus;//库存状态
    /**
     * The values are typed Object, so callers must cast each one, and a wrong cast fails with
     * ClassCastException at runtime. When this object is serialized, the map and every value in it
     * must also be Serializable.
     */
    private Map<String, Object> newBuyertoSupplierMap;//优惠信息
    private ItemDetailPrice itemDetailPrice;//优惠详情

    private String default_shipping_line;//默认物流服务
    private String default_ctyId;//默认政策ID
    private boolean is_addToFav;//商品是否已经收藏
    private String inventoryLocation;//商品地址
    private boolean is_dailydeals;//Daily Deals
    private int max_ordersize;

    private String pro_id;


    public String getChat_url() {
        return chat_url;
    }

    public void setChat_url(String chat_url) {
        this.chat_url = chat_url;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public List<SkuDto> getSkus() {
        return skus;
    }

    public void setSkus(List<SkuDto> skus) {
        this.skus = skus;
    }

    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getDescription_url() {
        return description_url;
    }

    public void setDescription_url(String description_url) {
        this.description_url = description_url;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public int getItem_count() {
        return item_count;
    }

    public void setItem_count(int item_count) {
        this.item_count = item_count;
    }

    public String getThumbnail_pic_url() {
        return thumbnail_pic_url;
    }

    public void setThumbnail_pic_url(String thumbnail_pic_url) {
        this.thumbnail_pic_url = thumbnail_pic_url;
    }

    public String getMain_pic_url() {
        return main_pic_url;
    }

    public void setMain_pic_url(String main_pic_url) {
        this.main_pic_url = main_pic_url;
    }

    public String getStuff_status() {
        return stuff_status;
    }

    public void setStuff_status(String stuff_status) {
        this.stuff_status = stuff_status;
    }

    public double getOriginal_price() {
        return original_price;
    }

    public void setOriginal_price(double original_price) {
        this.original_price = original_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public double getShipping_fee() {
        return shipping_fee;
    }

    public void setShipping_fee(double shipping_fee) {
        this.shipping_fee = shipping_fee;
    }

    /**
     * Under JavaBeans naming, isIs_discount maps to a property called is_discount, which matches
     * the field name. The other isIs_ getters work the same way, so renaming one to isDiscount
     * would change its property name.
     */
    public boolean isIs_discount() {
        return is_discount;
    }

    public void setIs_discount(boolean is_discount) {
        this.is_discount = is_discount;
    }

    public boolean isIs_specials() {
        return is_specials;
    }

    public void setIs_specials(boolean is_specials) {
        this.is_specials = is_specials;
    }

    public boolean isIs_recommended() {
        return is_recommended;
    }

    public void setIs_recommended(boolean is_recommended) {
        this.is_recommended = is_recommended;
    }

    public boolean isIs_promotions() {
        return is_promotions;
    }

    public void setIs_promotions(boolean is_promotions) {
        this.is_promotions = is_promotions;
    }

    public boolean isIs_price_reduction() {
        return is_price_reduction;
    }

    public void setIs_price_reduction(boolean is_price_reduction) {
        this.is_price_reduction = is_price_reduction;
    }

    public boolean isIs_sale() {
        return is_sale;
    }

    public void setIs_sale(boolean is_sale) {
        this.is_sale = is_sale;
    }

    public boolean isPost_free() {
        return post_free;
    }

    public void setPost_free(boolean post_free) {
        this.post_free = post_free;
    }

    public boolean isAuto_post() {
        return auto_post;
    }

    public void setAuto_post(boolean auto_post) {
        this.auto_post = auto_post;
    }

    public boolean isVirtual_flag() {
        return virtual_flag;
    }

    public void setVirtual_flag(boolean virtual_flag) {
        this.virtual_flag = virtual_flag;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing elements through it changes
     * this ItemDto.
     */
    public List<ItemImg> getItem_imgs() {
        return item_imgs;
    }

    public void setItem_imgs(List<ItemImg> item_imgs) {
        this.item_imgs = item_imgs;
    }

    public int getRating_count() {
        return rating_count;
    }

    public void setRating_count(int rating_count) {
        this.rating_count = rating_count;
    }

    public int getRating_score() {
        return rating_score;
    }

    public void setRating_score(int rating_score) {
        this.rating_score = rating_score;
    }

    public String getSales_promotion_title() {
        return sales_promotion_title;
    }

    public void setSales_promotion_title(String sales_promotion_title) {
        this.sales_promotion_title = sales_promotion_title;
    }

    public String getSales_promotion_end_date() {
        return sales_promotion_end_date;
    }

    public void setSales_promotion_end_date(String sales_promotion_end_date) {
        this.sales_promotion_end_date = sales_promotion_end_date;
    }

    public int getDiscount() {
        return discount;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getItem_icon() {
        return item_icon;
    }

    public void setItem_icon(int item_icon) {
        this.item_icon = item_icon;
    }

    public int getQuantity_order_units() {
        return quantity_order_units;
    }

    public void setQuantity_order_units(int quantity_order_units) {
        this.quantity_order_units = quantity_order_units;
    }

    public int getQuantity_order_min() {
        return quantity_order_min;
    }

    public void setQuantity_order_min(int quantity_order_min) {
        this.quantity_order_min = quantity_order_min;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public String getDetail_description() {
        return detail_description;
    }

    public void setDetail_description(String detail_description) {
        this.detail_description = detail_description;
    }

    public String getThumb_description() {
        return thumb_description;
    }

    public void setThumb_description(String thumb_description) {
        this.thumb_description = thumb_description;
    }

    public String getSales_type() {
        return sales_type;
    }

    public void setSales_type(String sales_type) {
        this.sales_type = sales_type;
    }

    public String getSku_combinations() {
        return sku_combinations;
    }

    public void setSku_combinations(String sku_combinations) {
        this.sku_combinations = sku_combinations;
    }

    public String getItem_status() {
        return item_status;
    }

    public void setItem_status(String item_status) {
        this.item_status = item_status;
    }

    public List<Integer> getItem_icons() {
        return item_icons;
    }

    public void setItem_icons(List<Integer> item_icons) {
        this.item_icons = item_icons;
    }

    public String getPrice_range() {
        return price_range;
    }

    public void setPrice_range(String price_range) {
        this.price_range = price_range;
    }

    public List<ItemPrice> getItem_price() {
        return item_price;
    }

    public void setItem_price(List<ItemPrice> item_price) {
        this.item_price = item_price;
    }

    public SellerDto getSeller() {
        return seller;
    }

    public void setSeller(SellerDto seller) {
        this.seller = seller;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getProductPromiseContent() {
        return productPromiseContent;
    }

    public void setProductPromiseContent(String productPromiseContent) {
        this.productPromiseContent = productPromiseContent;
    }

    public List<Coupon_campaign_info> getCoupon_campaign_infos() {
        return coupon_campaign_infos;
    }

    public void setCoupon_campaign_infos(List<Coupon_campaign_info> coupon_campaign_infos) {
        this.coupon_campaign_infos = coupon_campaign_infos;
    }

    public List<Itemspecifics> getItem_specifics() {
        return item_specifics;
    }

    public void setItem_specifics(List<Itemspecifics> item_specifics) {
        this.item_specifics = item_specifics;
    }

    public List<ShippingFee> getShipping_fees() {
        return shipping_fees;
    }

    public void setShipping_fees(List<ShippingFee> shipping_fees) {
        this.shipping_fees = shipping_fees;
    }

    public List<Combinations> getSkus_combinations() {
        return Skus_combinations;
    }

    /**
     * The field is assigned without this. because the parameter name differs in case from the
     * field. The parameter therefore does not shadow the field, and the assignment reaches it.
     */
    public void setSkus_combinations(List<Combinations> skus_combinations) {
        Skus_combinations = skus_combinations;
    }

    public List<Category> getCategories() {
        return categories;
    }

    public void setCategories(List<Category> categories) {
        this.categories = categories;
    }

    public String getShort_description() {
        return short_description;
    }

    public void setShort_description(String short_description) {
        this.short_description = short_description;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public PackageSize getPackage_size() {
        return package_size;
    }

    public void setPackage_size(PackageSize package_size) {
        this.package_size = package_size;
    }

    public GrossPackage getGross() {
        return gross;
    }

    public void setGross(GrossPackage gross) {
        this.gross = gross;
    }

    public String getItem_update_date() {
        return item_update_date;
    }

    public void setItem_update_date(String item_update_date) {
        this.item_update_date = item_update_date;
    }

    public String getProtype() {
        return protype;
    }

    public void setProtype(String protype) {
        this.protype = protype;
    }

    public String getMin_ordersize() {
        return min_ordersize;
    }

    public void setMin_ordersize(String min_ordersize) {
        this.min_ordersize = min_ordersize;
    }

    public boolean isLocal_return() {
        return local_return;
    }

    public void setLocal_return(boolean local_return) {
        this.local_return = local_return;
    }

    public String getLots() {
        return lots;
    }

    public void setLots(String lots) {
        this.lots = lots;
    }

    public List<ItemWholesaleRange> getPro_Wholesale_Range() {
        return pro_Wholesale_Range;
    }

    public void setPro_Wholesale_Range(List<ItemWholesaleRange> pro_Wholesale_Range) {
        this.pro_Wholesale_Range = pro_Wholesale_Range;
    }

    public List<ItemSku> getPro_Sku() {
        return pro_Sku;
    }

    public void setPro_Sku(List<ItemSku> pro_Sku) {
        this.pro_Sku = pro_Sku;
    }

    public List<ItemSkuAttr> getPro_Sku_Attr() {
        return pro_Sku_Attr;
    }

    public void setPro_Sku_Attr(List<ItemSkuAttr> pro_Sku_Attr) {
        this.pro_Sku_Attr = pro_Sku_Attr;
    }

    public String getCustom_Sized() {
        return custom_Sized;
    }

    public void setCustom_Sized(String custom_Sized) {
        this.custom_Sized = custom_Sized;
    }

    /**
     * May return null when no value was set, unlike the int getters, which return 0.
     */
    public Integer getCustom_Sized_AttrValid() {
        return custom_Sized_AttrValid;
    }

    public void setCustom_Sized_AttrValid(Integer custom_Sized_AttrValid) {
        this.custom_Sized_AttrValid = custom_Sized_AttrValid;
    }

    public Integer getCustom_Sized_AttrId() {
        return custom_Sized_AttrId;
    }

    public void setCustom_Sized_AttrId(Integer custom_Sized_AttrId) {
        this.custom_Sized_AttrId = custom_Sized_AttrId;
    }

    public String getSpec_Attr() {
        return spec_Attr;
    }

    public void setSpec_Attr(String spec_Attr) {
        this.spec_Attr = spec_Attr;
    }

    public int getLeading_Time() {
        return leading_Time;
    }

    public void setLeading_Time(int leading_Time) {
        this.leading_Time = leading_Time;
    }

    public List<ItemSkuWholesaleRange> getSku_Wholesale_Range() {
        return sku_Wholesale_Range;
    }

    public void setSku_Wholesale_Range(List<ItemSkuWholesaleRange> sku_Wholesale_Range) {
        this.sku_Wholesale_Range = sku_Wholesale_Range;
    }

    public ItemSku getDefault_Sku() {
        return default_Sku;
    }

    public void setDefault_Sku(ItemSku default_Sku) {
        this.default_Sku = default_Sku;
    }

    public ItemPromoInfo getPromInfo() {
        return promInfo;
    }

    public void setPromInfo(ItemPromoInfo promInfo) {
        this.promInfo = promInfo;
    }


    public String getInventoryStatus() {
        return inventoryStatus;
    }

    public void setInventoryStatus(String inventoryStatus) {
        this.inventoryStatus = inventoryStatus;
    }

    public Map<String, Object> getNewBuyertoSupplierMap() {
        return newBuyertoSupplierMap;
    }

    public void setNewBuyertoSupplierMap(Map<String, Object> newBuyertoSupplierMap) {
        this.newBuyertoSupplierMap = newBuyertoSupplierMap;
    }

    public ItemDetailPrice getItemDetailPrice() {
        return itemDetailPrice;
    }

    public void setItemDetailPrice(ItemDetailPrice itemDetailPrice) {
        this.itemDetailPrice = itemDetailPrice;
    }

    public String getDefault_shipping_line() {
        return default_shipping_line;
    }

    public void setDefault_shipping_line(String default_shipping_line) {
        this.default_shipping_line = default_shipping_line;
    }

    public String getDefault_ctyId() {
        return default_ctyId;
    }

    public void setDefault_ctyId(String default_ctyId) {
        this.default_ctyId = default_ctyId;
    }

    public boolean isIs_addToFav() {
        return is_addToFav;
    }

    public void setIs_addToFav(boolean is_addToFav) {
        this.is_addToFav = is_addToFav;
    }

    public String getInventoryLocation() {
        return inventoryLocation;
    }

    public void setInventoryLocation(String inventoryLocation) {
        this.inventoryLocation = inventoryLocation;
    }

    public boolean isIs_dailydeals() {
        return is_dailydeals;
    }

    public void setIs_dailydeals(boolean is_dailydeals) {
        this.is_dailydeals = is_dailydeals;
    }

    public int getMax_ordersize() {
        return max_ordersize;
    }

    /**
     * Accepts any int, including 0 or a value below min_ordersize, because no comparison is made.
     */
    public void setMax_ordersize(int max_ordersize) {
        this.max_ordersize = max_ordersize;
    }

    public String getPro_id() {
        return pro_id;
    }

    public void setPro_id(String pro_id) {
        this.pro_id = pro_id;
    }

    public String getIs_vip_pro() {
        return is_vip_pro;
    }

    public void setIs_vip_pro(String is_vip_pro) {
        this.is_vip_pro = is_vip_pro;
    }
}
