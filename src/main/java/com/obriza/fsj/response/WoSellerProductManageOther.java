/*
 * Adds nothing to ShangjiaProductOther.
 */
package com.obriza.fsj.response;

public class WoSellerProductManageOther extends ShangjiaProductOther {
}
