/*
 * Fetches the parent category list with no parameters and treats result codes err_0x0000 and
 * err_0x0002 as success. On success it stores the info for getParent and calls onSuccess. Then, if
 * there are any item_cats, it writes them to shared data through dbSave. Other codes go to
 * onFailed with the server's message and code.
 */
package com.garrinex.buyermob.task;

import android.content.Context;
import android.text.TextUtils;

import com.garrinex.buyermob.BuyerApplication;
import com.garrinex.buyermob.ErrorCode;
import com.garrinex.buyermob.R;
import com.garrinex.buyermob.exception.BuyerException;
import com.garrinex.buyermob.interf.TaskDb;
import com.garrinex.buyermob.model.Loading;
import com.garrinex.buyermob.model.list.CategoryParent;
import com.garrinex.buyermob.model.list.CategoryParentInfo;
import com.garrinex.buyermob.service.HttpServiceClient;
import com.garrinex.libs.utils.ResourceUtil;

public class TaskCategoryParent extends BaseTask<Context> implements
        TaskDb {

    private static final String TAG = TaskCategoryParent.class.getSimpleName();
    private CategoryParent category_parent;// 返回数据
    private CategoryParentInfo info;// 母类信息

    public TaskCategoryParent(Context context, Loading message) {
        super(context, message);
    }

    public CategoryParentInfo getParent() {
        return info;
    }

    public void onCategoryParent() throws BuyerException {
        HttpServiceClient.getCategoryParent(StringHandler);
    }

    @Override
    public void dbSave() {
        // Needs info and its item_cats to be non-null; onExecuteSuccessToString calls it only
        // after checking that the list is non-empty.
        String[] cid = new String[getParent().getItem_cats().size()];
        CategoryParent[] cates = new CategoryParent[getParent().getItem_cats().size()];
        for (int i = 0; i < getParent().getItem_cats().size(); i++) {
            // cid[i] and cates[i] stay index-aligned before both arrays are passed to
            // saveShareDatas under the "cid" key.
            cid[i] = getParent().getItem_cats().get(i).getCid();
            cates[i] = getParent().getItem_cats().get(i);
        }
        try {
            BuyerApplication.getShareData().saveShareDatas(cates, "cid", cid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onExecuteFailed(String exCode) {
        super.onExecuteFailed(exCode);
        onFailed(exCode, null);
    }

    @Override
    protected void onExecuteSuccessToString(String s) {
        super.onExecuteSuccessToString(s);

        try {
            // A parse exception leaves category_parent at its previous value, which is null on the
            // first response, so the null branch then reports request_empty.
            category_parent = CategoryParent.get(
                    CategoryParent.class, s);

        } catch (Exception e1) {
            e1.printStackTrace();
        }

        if (category_parent == null) {
            onFailed(ResourceUtil.getString(R.string.request_empty), null);
        } else if (TextUtils.equals(category_parent.getCode(),ErrorCode.err_0x0000)||TextUtils.equals(category_parent.getCode(),ErrorCode.err_0x0002)){
            info = category_parent.getInfo();
            // onSuccess runs before dbSave, so the hook sees info before the categories are saved.
            onSuccess();
            if (info != null && info.getItem_cats() != null && info.getItem_cats().size() > 0)
                dbSave();
        }else{
            // err_msg and code from the server pass through unchanged.
            onFailed(category_parent.getErr_msg(), category_parent.getCode());
        }
    }

    protected void onSuccess() {

    }

    protected void onFailed(String errorMsg, String code) {
    }

}
