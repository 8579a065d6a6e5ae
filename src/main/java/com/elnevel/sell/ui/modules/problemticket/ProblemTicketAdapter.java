/*
 * Binds each ProblemTicket to an item_problem_ticket row: a title line, auditor line, comments, a
 * reformatted operation time, and a status icon picked from auditFlag. The rectification button
 * shows only for the "未整改" flag. The activity calls clear() before filling the list with new data.
 */
package com.elnevel.sell.ui.modules.problemticket;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.elnevel.sell.R;
import com.lorritia.core.data.dao.ProblemTicket;
import com.lorritia.core.helper.DateHelper;
import com.lorritia.core.helper.InputHelper;

import java.util.Date;

public class ProblemTicketAdapter extends BaseQuickAdapter<ProblemTicket, BaseViewHolder> {

    public ProblemTicketAdapter() {
        super(R.layout.item_problem_ticket);
    }

    /**
     * Empties the backing list in place and redraws every row, so a later empty result leaves no
     * stale rows.
     */
    public void clear() {
        getData().clear();
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder h, ProblemTicket item) {
        h.setText(R.id.item_title, item.phoneNo + "\t\t" + item.checkName + "\t\t" + item.opCode);
        h.setText(R.id.item_info, "\n考核员：" + item.auditLoginName + "\t\t" + item.auditPhoneNo);
        h.setText(R.id.item_comments, item.comments);

        String itemDate = item.opTime;

        // An empty time is shown as whatever placeholder InputHelper.toNA returns.
        if (InputHelper.isEmpty(itemDate)) {
            h.setText(R.id.item_date, InputHelper.toNA(itemDate));
        } else {
            // A time in the 14-digit form yyyyMMddHHmmss is shown as "yyyy.MM.dd HH:mm", so the
            // seconds are dropped. If parsing fails, the raw string goes to the other
            // DateHelper.format overload.
            Date iDate = DateHelper.parse("yyyyMMddHHmmss", itemDate);
            if (iDate != null) {
                h.setText(R.id.item_date, DateHelper.format("yyyy.MM.dd HH:mm", iDate));
            } else {
                h.setText(R.id.item_date, DateHelper.format("yyyy.MM.dd HH:mm", itemDate));
            }
        }

        // Rows are recycled, so every branch below sets this button's visibility explicitly;
        // otherwise a reused row could keep a VISIBLE button.
        View view = h.getView(R.id.item_rectification_btn);

        //整改状态图标，仅未整改时可提交整改
        if (InputHelper.equals("未整改", item.auditFlag)) {
            // This is the only branch that shows the rectification button.
            h.setImageResource(R.id.item_status, R.drawable.ic_problem_ticket_wzg);
            view.setVisibility(View.VISIBLE);
        } else if (InputHelper.equals("已整改", item.auditFlag)) {
            h.setImageResource(R.id.item_status, R.drawable.ic_problem_ticket_yzg);
            view.setVisibility(View.INVISIBLE);
        } else if (InputHelper.equals("整改合格", item.auditFlag)) {
            h.setImageResource(R.id.item_status, R.drawable.ic_problem_ticket_hg);
            view.setVisibility(View.INVISIBLE);
        } else if (InputHelper.equals("整改不合格", item.auditFlag)) {
            h.setImageResource(R.id.item_status, R.drawable.ic_problem_ticket_bhg);
            view.setVisibility(View.INVISIBLE);
        } else {
            // An unknown flag gets the same icon as "未整改" but keeps the button hidden.
            h.setImageResource(R.id.item_status, R.drawable.ic_problem_ticket_wzg);
            view.setVisibility(View.INVISIBLE);
        }
    }
}
