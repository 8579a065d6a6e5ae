/*
 * Supplies the SQL statements that create a storage's tables.
 */
package com.melvera.rtcsdk.core.storagebase;

/**
 * DB 构造接口
 */
public interface IFactory {

    public String[] buildSql();

}
