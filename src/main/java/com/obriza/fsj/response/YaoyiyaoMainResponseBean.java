/*
 * Paged reply whose list rows are YaoyiyaoItem; nothing else is added.
 */
package com.obriza.fsj.response;

public class YaoyiyaoMainResponseBean extends PageResponseBean<YaoyiyaoItem> {
}
