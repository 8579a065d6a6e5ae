/*
 * Binds the sales list layout's views to public fields: a search box, a sort bar with category,
 * sales and price controls, and a two-column grid inside a pull-to-refresh layout. Every field
 * stays null until initWidget has run, so callers must wait for it before touching a field or
 * calling getEdKey.
 */
package com.elnevel.sell.ui.delegate;

import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elnevel.sell.R;
import com.elnevel.sell.ui.widget.DividerGridItemDecoration;
import com.elnevel.sell.ui.widget.refresh2.SwipeRefreshLayout2;
import com.elnevel.sell.ui.widget.refresh2.header.progresslayout.ProgressLayout;
import com.lorritia.common.view.AppDelegate;

public class SalesListDelegate extends AppDelegate {
  public AppCompatEditText mEdputKey;
  public AppCompatTextView mSearch;
  public RecyclerView mRecyclerView;
  public SwipeRefreshLayout2 mSwipeRefreshLayout2;
  public LinearLayout mLlOrder;   //排序栏
  public LinearLayout mLlSortCategory;   //分类选项
  public LinearLayout mLlSortSales;  //销量排序按钮
  public LinearLayout mLlSortPrice;  //价格排序按钮
  public ImageView mIvSortSale;  //销量上下箭头
  public ImageView mIvSortPrice;  //价格上下箭头
  public AppCompatTextView mTvShowCategory;  //当前显示的分类


  @Override
  public int getRootLayoutId() {
    return R.layout.activity_sales_list;
  }

  @Override
  public void initWidget() {
    super.initWidget();
    mRecyclerView = get(R.id.recycler_view);
    mSwipeRefreshLayout2 = get(R.id.refresh_layout);
    // The refresh layout gets a progress header, and all three overscroll effects are turned off,
    // including bottom overscroll, which the sign record list leaves alone.
    mSwipeRefreshLayout2.setHeaderView(new ProgressLayout(getActivity()));
    mSwipeRefreshLayout2.setOverScrollTopShow(false);
    mSwipeRefreshLayout2.setOverScrollBottomShow(false);
    mSwipeRefreshLayout2.setOverScrollRefreshShow(false);

    // The sort bar, the category and sort buttons and the arrow images are only looked up here;
    // click handling and switching the arrows are left to the caller.
    mLlOrder = get(R.id.ll_order);
    mEdputKey = get(R.id.ed_put_key);
    mSearch = get(R.id.tv_search);
    mLlSortCategory=get(R.id.ll_sort_category);
    mLlSortSales =get(R.id.ll_sort_sale);
    mLlSortPrice = get(R.id.ll_sort_price);
    mIvSortSale=get(R.id.iv_sort_sale);
    mIvSortPrice=get(R.id.iv_sort_price);
    mTvShowCategory=get(R.id.tv_show_category);
    // Two spans per row, so the products fill a grid two across.
    mRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
    mRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));
  }

  /**
   * The text comes back untrimmed, so a key of only spaces is returned as typed; the caller
   * decides how to treat blank input.
   */
  public String getEdKey() {
    return mEdputKey.getText().toString();
  }
}
