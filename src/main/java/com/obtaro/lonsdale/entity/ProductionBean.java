package com.obtaro.lonsdale.entity;

/**
 * A work in the older screens' lists (fastjson). In the build only WorksDetailActivity names it,
 * for a list it keeps no items in, so it holds no members yet.
 */
public class ProductionBean {

}
