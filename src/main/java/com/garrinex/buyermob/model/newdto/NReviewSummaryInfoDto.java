package com.garrinex.buyermob.model.newdto;

import com.garrinex.buyermob.model.DataObject;

import java.io.Serializable;

/**
 * Model-留评数量统计
 *
 */
public class NReviewSummaryInfoDto extends DataObject implements Serializable {

    /**
     * 五个评论的数量
     */
    private long reviewCountFive;
    private long reviewCountFour;
    private long reviewCountThree;
    private long reviewCountTwo;
    private long reviewCountOne;

    /**
     * 总评论条数
     */
    private long reviewCount;
    /**
     * 五个评论占据长度
     */
    private long widthFive;
    private long widthFour;
    private long widthThree;
    private long widthTwo;
    private long widthOne;

    /**
     * 平均值的长度
     */
    private  long widthAverageScore;
    private  float widthAverageNum;

    /**
     * 计算后的平均值
     */
    private String averageTitle;

    public long getReviewCountFive() {
        return reviewCountFive;
    }

    public void setReviewCountFive(long reviewCountFive) {
        this.reviewCountFive = reviewCountFive;
    }

    public long getReviewCountFour() {
        return reviewCountFour;
    }

    public void setReviewCountFour(long reviewCountFour) {
        this.reviewCountFour = reviewCountFour;
    }

    public long getReviewCountThree() {
        return reviewCountThree;
    }

    public void setReviewCountThree(long reviewCountThree) {
        this.reviewCountThree = reviewCountThree;
    }

    public long getReviewCountTwo() {
        return reviewCountTwo;
    }

    public void setReviewCountTwo(long reviewCountTwo) {
        this.reviewCountTwo = reviewCountTwo;
    }

    public long getReviewCountOne() {
        return reviewCountOne;
    }

    public void setReviewCountOne(long reviewCountOne) {
        this.reviewCountOne = reviewCountOne;
    }

    public long getReviewCount() {
        return reviewCount;
    }

    public void setReviewCount(long reviewCount) {
        this.reviewCount = reviewCount;
    }


    public long getWidthFive() {
        return widthFive;
    }

    public void setWidthFive(long widthFive) {
        this.widthFive = widthFive;
    }

    public long getWidthFour() {
        return widthFour;
    }

    public void setWidthFour(long widthFour) {
        this.widthFour = widthFour;
    }

    public long getWidthThree() {
        return widthThree;
    }

    public void setWidthThree(long widthThree) {
        this.widthThree = widthThree;
    }

    public long getWidthTwo() {
        return widthTwo;
    }

    public void setWidthTwo(long widthTwo) {
        this.widthTwo = widthTwo;
    }

    public long getWidthOne() {
        return widthOne;
    }

    public void setWidthOne(long widthOne) {
        this.widthOne = widthOne;
    }


    public long getWidthAverageScore() {
        return widthAverageScore;
    }

    public void setWidthAverageScore(long widthAverageScore) {
        this.widthAverageScore = widthAverageScore;
    }

    public float getWidthAverageNum() {
        return widthAverageNum;
    }

    public void setWidthAverageNum(float widthAverageNum) {
        this.widthAverageNum = widthAverageNum;
    }

    public String getAverageTitle() {
        return averageTitle;
    }

    public void setAverageTitle(String averageTitle) {
        this.averageTitle = averageTitle;
    }
}
