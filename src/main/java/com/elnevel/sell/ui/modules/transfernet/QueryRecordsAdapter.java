/*
 * Fills one item_query_records row per QueryRecordsItem with labelled Chinese text: customer name
 * and authorization code, processing status, failure reason and authorization code expiry.
 */
package com.elnevel.sell.ui.modules.transfernet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.QueryRecordsItem;
import com.lorritia.core.helper.InputHelper;

public class QueryRecordsAdapter extends BaseQuickAdapter<QueryRecordsItem, BaseViewHolder> {

    public QueryRecordsAdapter() {
        super(R.layout.item_query_records);
    }

    @Override
    protected void convert(BaseViewHolder helper, QueryRecordsItem item) {
        String code = item.getResultCode();
        helper.setText(R.id.item_title, "客户姓名：" + item.getmCustname() + "     授权码：" + item.getAuthCode());
        helper.setText(R.id.item_status, "处理状态：" + (InputHelper.equals("200", code) ? "成功" : "失败"));
        helper.setText(R.id.item_desc, "失败原因：" + InputHelper.toNA(item.getRemarkPrefix()));
        // Result code 200 counts as success and hides the failure-reason line; any other code
        // shows it as failure with that reason.
        helper.setGone(R.id.item_desc, InputHelper.equals("200", code));
        helper.setText(R.id.item_date, "授权码有效期：" + InputHelper.toEmpty(item.getAuthcodeExpDate()));
    }
}
