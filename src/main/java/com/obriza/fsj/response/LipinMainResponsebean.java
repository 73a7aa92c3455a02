/*
 * Paged reply whose list rows are LipinItem; nothing else is added.
 */
package com.obriza.fsj.response;

public class LipinMainResponsebean extends PageResponseBean<LipinItem> {
}
