/*
 * Plain holder for one record's seventeen public string fields, each null until assigned; the
 * fields carry no serialization annotations.
 */
package com.elnevel.sell.data.model;

public class EmpCodeRecordDao {
    public String id;
    public String chk_phone_no;
    public String emp_code;
    public String create_time;
    public String op_accept;
    public String status;
    public String display_name;
    public String id_address;
    public String id_name;
    public String id_iccid;
    public String group_id;
    public String last_modify_time;
    public String ratify_emp_code;
    public String status_desc;
    public String login_brand;
    public String order_id;
    public String phone_number;
}
