/*
 * Holds two int values, title and message, behind plain accessors; it declares no superclass or
 * interfaces.
 */
package com.garrinex.buyermob.model;

public class Loading {

    private int title;
    private int message;


    public void setTitle(int title){
        this.title = title;
    }

    public int getTitle(){
        return title;
    }

    public void setMessage(int msg){
        message = msg;
    }


    public int getMessage(){
        return message;
    }

}
