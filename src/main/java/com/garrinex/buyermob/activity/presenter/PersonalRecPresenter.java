/*
 * Holds the paging state for recommendation presenters. Subclasses call getData first so that
 * pageNum matches the operate code, then request that page.
 */
package com.garrinex.buyermob.activity.presenter;

import com.garrinex.buyermob.activity.viewinterface.PersonalRecIF;

public abstract class PersonalRecPresenter {

    protected PersonalRecIF viewIF;

    protected int pageSize = 20;//每页的商品数量
    protected int pageNum = 1;//当前页数 用户滑动加一
    protected String pageType = "YmlMore";//页面类型

    /**
     * Init (0) and refresh (1) reset pageNum to 1, load-more (2) adds one, and other codes leave
     * it alone. After a refresh, two load-mores give page 3.
     */
    public void getData(int operate){
        switch (operate) {
            case 0:
            case 1:
                //刷新和初始化
                //都加载第一页  pageNum=1
                pageNum = 1;
                break;
            case 2:
                //上拉加载下一页
                pageNum++;
                break;
            default:
                break;
        }
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }
}
