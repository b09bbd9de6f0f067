/*
 * Pairs supplier details, as NSupplierInfoDto, with an NNtalkerDto for one seller.
 */
package com.garrinex.buyermob.model;

import com.garrinex.buyermob.model.newdto.NNtalkerDto;
import com.garrinex.buyermob.model.newdto.NSupplierInfoDto;

import java.io.Serializable;

/**
 * Type: 卖家相关信息
 */
public class SellerInfo extends DataObject implements Serializable {
    /**
     * Named sellerDto but typed NSupplierInfoDto, not the SellerDto class in this package.
     */
    private NSupplierInfoDto sellerDto;
    private NNtalkerDto ntalkerDto;

    public NSupplierInfoDto getSellerDto() {
        return sellerDto;
    }

    public void setSellerDto(NSupplierInfoDto sellerDto) {
        this.sellerDto = sellerDto;
    }

    /**
     * The ntalker object is set independently of sellerDto, and either can be null.
     */
    public NNtalkerDto getNtalkerDto() {
        return ntalkerDto;
    }

    public void setNtalkerDto(NNtalkerDto ntalkerDto) {
        this.ntalkerDto = ntalkerDto;
    }
}
