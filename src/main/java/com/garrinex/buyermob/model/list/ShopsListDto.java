/*
 * Pairs a Page with the resultList of ShopsInfo entries; both are set independently, so nothing
 * checks the paging data against the list's size.
 */
package com.garrinex.buyermob.model.list;

import com.garrinex.buyermob.model.Page;

import java.util.List;

public class ShopsListDto {

    private Page page;
    private List<ShopsInfo> resultList;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    public List<ShopsInfo> getResultList() {
        return resultList;
    }

    public void setResultList(List<ShopsInfo> resultList) {
        this.resultList = resultList;
    }
}
