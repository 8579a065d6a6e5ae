/*
 * Fills one list row per RiskInfo record from the item_riskinfo layout, putting a fixed Chinese
 * label before each field. The record's hideInfo flag decides whether the close-details line and
 * its divider show, and which label the toggle button carries.
 */
package com.lorritia.core.provider.hardware.realname.ui.adapters;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lorritia.core.R;
import com.lorritia.core.data.dao.RiskInfo;

public class RiskInfoAdapter extends BaseQuickAdapter<RiskInfo, BaseViewHolder> {
    public RiskInfoAdapter() {
        super(R.layout.item_riskinfo);
    }

    @Override
    protected void convert(BaseViewHolder helper, RiskInfo item) {
        helper.setText(R.id.item_phone, "号码：" + item.pHONE_NO);
        helper.setText(R.id.item_empcode, "操作工号：" + item.uPDATE_LOGIN);
        helper.setText(R.id.item_type, "操作类型：" + item.uPDATE_TYPE);
        helper.setText(R.id.item_date, "操作时间：" + item.uPDATE_TIME);
        helper.setText(R.id.item_close_info, "关停详情：" + item.cREATE_NOTE);
        // When hideInfo is true, both views below are gone and the button shows the expand label;
        // when false, they show and the button shows the collapse label.
        helper.setText(R.id.item_info_btn, item.hideInfo ? "关停详情" : "收起");
        helper.setGone(R.id.line2_view, item.hideInfo);
        helper.setGone(R.id.item_close_info, item.hideInfo);
    }
}
