package com.elnevel.sell.data.model;

/**
 * 在售商品列表，与 {@link com.lorritia.core.data.dao.Sales} 同一份数据（含 ListBean）。
 */
public class Sales extends com.lorritia.core.data.dao.Sales {
}
