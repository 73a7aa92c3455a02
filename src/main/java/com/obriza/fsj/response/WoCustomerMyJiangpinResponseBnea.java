/*
 * Paged reply whose list rows are WoCustomerMyJiangpinItem; nothing else is added.
 */
package com.obriza.fsj.response;

public class WoCustomerMyJiangpinResponseBnea extends PageResponseBean<WoCustomerMyJiangpinItem> {
}
