package com.lorrarel.www.model;

/**
 * 商家联系人
 */
public class Merchant {
}
