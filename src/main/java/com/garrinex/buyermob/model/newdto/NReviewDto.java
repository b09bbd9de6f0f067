/*
 * Represents one review: its writer, the product and supplier it concerns, its text, score, dates,
 * vote counts and status values, plus nested objects for a response and an attachment. Each
 * property is stored and returned as given, with no validation, formatting or derivation between
 * fields. The nested responseDTO and tdAttachDto are held by reference and stay null until set.
 */
package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

public class NReviewDto extends DataObject {

	/**
	 * The ids buyerid, productid, supplierid, rfxid and rfxproductid are strings while reviewid is
	 * a long, so the compiler catches a mix-up between them only where the types differ.
	 */
	private String buyerNickname;
	private String buyerid;
	private boolean canBeReplied;
	private String cateDispId;
	private String content;
	/**
	 * createdDateText and createddate are kept separately: setting the long does not refresh the
	 * text, so a caller that changes one must set the other as well.
	 */
	private String createdDateText;
	private long createddate;
	private String fromSite;
	/**
	 * helpfulcount and helplesscount are ints that default to 0, with no bound; nothing here
	 * increments them.
	 */
	private int helpfulcount;
	private int helplesscount;
	/**
	 * isAnonymity and isShare are Strings, not booleans, so their accessors are getIsAnonymity and
	 * getIsShare and the bean properties keep the is prefix. The accepted values are not fixed in
	 * this class.
	 */
	private String isAnonymity;
	private String isShare;
	private String prodquicktype;
	private String productid;
	/**
	 * reprotIsExit is used as spelled; its accessor isReprotIsExit yields the bean property
	 * reprotIsExit, which defaults to false.
	 */
	private boolean reprotIsExit;
	private String reviewType;
	private long reviewid;
	private String rfxid;
	private String rfxproductid;
	/**
	 * score is a plain int with no range check and defaults to 0.
	 */
	private int score;
	private String status;
	private String supplierid;
	/**
	 * The accessors keep the upper-case spelling getResponseDTO and setResponseDTO, so the bean
	 * property is responseDTO.
	 */
	private NReviewResponseDto responseDTO;
	private NReviewTdAttachDto tdAttachDto;
	public NReviewTdAttachDto getTdAttachDto() {
		return tdAttachDto;
	}
	public void setTdAttachDto(NReviewTdAttachDto tdAttachDto) {
		this.tdAttachDto = tdAttachDto;
	}
	public NReviewResponseDto getResponseDTO() {
		return responseDTO;
	}
	public void setResponseDTO(NReviewResponseDto responseDTO) {
		this.responseDTO = responseDTO;
	}
	public String getBuyerNickname() {
		return buyerNickname;
	}
	public void setBuyerNickname(String buyerNickname) {
		this.buyerNickname = buyerNickname;
	}
	public String getBuyerid() {
		return buyerid;
	}
	public void setBuyerid(String buyerid) {
		this.buyerid = buyerid;
	}
	public boolean isCanBeReplied() {
		return canBeReplied;
	}
	public void setCanBeReplied(boolean canBeReplied) {
		this.canBeReplied = canBeReplied;
	}
	public String getCateDispId() {
		return cateDispId;
	}
	public void setCateDispId(String cateDispId) {
		this.cateDispId = cateDispId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getCreatedDateText() {
		return createdDateText;
	}
	public void setCreatedDateText(String createdDateText) {
		this.createdDateText = createdDateText;
	}
	public long getCreateddate() {
		return createddate;
	}
	public void setCreateddate(long createddate) {
		this.createddate = createddate;
	}
	public String getFromSite() {
		return fromSite;
	}
	public void setFromSite(String fromSite) {
		this.fromSite = fromSite;
	}
	public int getHelpfulcount() {
		return helpfulcount;
	}
	public void setHelpfulcount(int helpfulcount) {
		this.helpfulcount = helpfulcount;
	}
	public int getHelplesscount() {
		return helplesscount;
	}
	public void setHelplesscount(int helplesscount) {
		this.helplesscount = helplesscount;
	}
	public String getIsAnonymity() {
		return isAnonymity;
	}
	public void setIsAnonymity(String isAnonymity) {
		this.isAnonymity = isAnonymity;
	}
	public String getIsShare() {
		return isShare;
	}
	public void setIsShare(String isShare) {
		this.isShare = isShare;
	}
	public String getProdquicktype() {
		return prodquicktype;
	}
	public void setProdquicktype(String prodquicktype) {
		this.prodquicktype = prodquicktype;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public boolean isReprotIsExit() {
		return reprotIsExit;
	}
	public void setReprotIsExit(boolean reprotIsExit) {
		this.reprotIsExit = reprotIsExit;
	}
	public String getReviewType() {
		return reviewType;
	}
	public void setReviewType(String reviewType) {
		this.reviewType = reviewType;
	}
	public long getReviewid() {
		return reviewid;
	}
	public void setReviewid(long reviewid) {
		this.reviewid = reviewid;
	}
	public String getRfxid() {
		return rfxid;
	}
	public void setRfxid(String rfxid) {
		this.rfxid = rfxid;
	}
	public String getRfxproductid() {
		return rfxproductid;
	}
	public void setRfxproductid(String rfxproductid) {
		this.rfxproductid = rfxproductid;
	}
	public int getScore() {
		return score;
	}
	public void setScore(int score) {
		this.score = score;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getSupplierid() {
		return supplierid;
	}
	public void setSupplierid(String supplierid) {
		this.supplierid = supplierid;
	} 
}
