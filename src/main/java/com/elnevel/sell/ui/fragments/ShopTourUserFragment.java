package com.elnevel.sell.ui.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.elnevel.sell.data.model.User;
import com.elnevel.sell.ui.activitys.ShopInspectionActivity;
import com.elnevel.sell.util.UserUtils;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

/**
 * 巡店宝: the user picks which of the store-tour accounts to work as (argument "SHOP_TOUR_USERS",
 * or the accounts of the logged-in user), and the shop inspection screen opens for it.
 */
public class ShopTourUserFragment extends DialogFragment {

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean> users = loadUsers();
        String[] names = new String[users.size()];
        for (int i = 0; i < names.length; i++) {
            User.TourShopBean.TourShopUserListBean.TourShopUserBean user = users.get(i);
            String group = user.getGroupName();
            names[i] = user.getName() + "（" + user.getEmpCode() + "）"
                    + (TextUtils.isEmpty(group) ? "" : "\n" + group);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(users.isEmpty() ? "无巡店账号" : "请选择巡店账号")
                .setNegativeButton("取消", (dialog, which) -> dismissAllowingStateLoss());
        if (names.length > 0) {
            builder.setItems(names, (dialog, which) -> {
                // The inspection screen reads the list back from Hawk and picks by position.
                Hawk.put("SHOP_TOUR_USERS", users);
                Intent intent = new Intent(getActivity(), ShopInspectionActivity.class);
                intent.putExtra("TOUR_SHOP_ITEM_POSITION", which);
                startActivity(intent);
                dismissAllowingStateLoss();
            });
        }
        return builder.create();
    }

    private ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean> loadUsers() {
        ArrayList<User.TourShopBean.TourShopUserListBean.TourShopUserBean> users = null;
        if (getArguments() != null) {
            users = getArguments().getParcelableArrayList("SHOP_TOUR_USERS");
        }
        if (users == null) {
            users = new ArrayList<>();
            User user = UserUtils.getUser();
            if (user != null && user.getTourShop() != null && user.getTourShop().getTourShopUserList() != null) {
                List<User.TourShopBean.TourShopUserListBean.TourShopUserBean> list =
                        user.getTourShop().getTourShopUserList().getTourShopUser();
                if (list != null) {
                    users.addAll(list);
                }
            }
        }
        return users;
    }
}
