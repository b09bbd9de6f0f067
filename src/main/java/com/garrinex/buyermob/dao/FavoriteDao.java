/*
 * Keeps the favourites list in step between the local ORMLite database and the server.
 * getListFromDB reads rows flagged fi_isfav. updateFavorite posts a batch of item ids to the
 * favourite or unfavourite endpoint through TaskFavAddOrRemove. getListSave2DB asks
 * TaskFavoriteSelect to fetch the server list using the session key. Replies are handled inside
 * those task classes, and request errors are only printed.
 */
package com.garrinex.buyermob.dao;

import android.content.Context;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.model.LoginDto;
import com.garrinex.buyermob.orm.DataBaseProvider;
import com.garrinex.buyermob.orm.type.FavoriteInfo;
import com.garrinex.buyermob.task.TaskFavAddOrRemove;
import com.garrinex.buyermob.task.TaskFavoriteSelect;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FavoriteDao {

    private static final String tag = "FavoriteDao";

    public static List<FavoriteInfo> getListFromDB() {
        List<FavoriteInfo> data = new ArrayList<FavoriteInfo>();
        DataBaseProvider provider = BuyerApplication.getBuyerData();

        BuyerApplication.getLoginDto();
        try {
            Dao<Object, Integer> dao = provider
                    .getBuyerDao(FavoriteInfo.class);
            // Only rows whose fi_isfav column is true are returned; a SQLException is printed and
            // the list built so far, possibly empty, is returned.
            List<Object> list = dao.queryBuilder()
                    .where()
                    .eq("fi_isfav", true)
                    .query();
            if (data != null) {
                for (Object object : list) {
                    FavoriteInfo favoriteInfo = (FavoriteInfo) object;
                    data.add(favoriteInfo);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return data;
    }
    
    public static void updateFavorite(List<FavoriteInfo> uploads, Context context) {
    	BuyerApplication.getLoginDto();
		// Item ids are joined with commas: ids 12 and 34 give "12,34," and then "12,34" once the
		// trailing comma is removed.
		StringBuilder sBuilder = new StringBuilder();
		Map<String, String> params = new HashMap<String, String>();
		for(FavoriteInfo info : uploads){
			sBuilder.append(info.getFi_item_id());
			sBuilder.append(",");
		}
		if (sBuilder.length() > 1) {
			sBuilder.deleteCharAt(sBuilder.length() - 1);
		}
		TaskFavAddOrRemove task= new TaskFavAddOrRemove(context, null, params, uploads) {
		};
		// The first entry's fi_isfav decides the direction for the whole batch, so uploads must be
		// non-empty and hold entries of one kind. Adding sends itemCode with pageType 3, and
		// removing sends itemCodes.
		try {
			//这两个接口可以一次传多个商品 itemCode。
			if(uploads.get(0).isFi_isfav()){
				params.put("itemCode", sBuilder.toString());
				params.put("pageType", "3");
				task.doPostWork2("favorite-Favorite-favorite.do");
			}else{
				params.put("itemCodes", sBuilder.toString());
				task.doPostWork2("favorite-Favorite-unFavorite.do");
			}
		} catch (BuyerException e) {
			e.printStackTrace();
		}
	}

    public static void getListSave2DB(Context context) {
        // dhnew.User.Favorites.Get
        LoginDto dto = BuyerApplication.getLoginDto();
        Map<String, String> params = new HashMap<String, String>();
        // Needs a logged-in user, because the session key is read from the login DTO without a
        // null check.
        params.put("session", dto.getSessionkey());
        TaskFavoriteSelect task = new TaskFavoriteSelect(context, null, params);
        try {
            task.doGetWork("dhnew.User.Favorites.Get");
        } catch (BuyerException e) {
            e.printStackTrace();
        }
    }

}
