package com.garrinex.buyermob.model;

/**
 * One banner of the VIP entry (VIPClubDto.banners). No member is read by the code.
 */
public class VIPBannerDto {
}
