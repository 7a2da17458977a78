/*
 * Declares an empty class with no fields or methods, so its instances carry no data.
 */
package com.ralnerio.www.dyd.javabean;

public class ElmIncomeCommissionListBean {}
