/*
 * Paged reply whose list rows are TuangouItem; nothing else is added.
 */
package com.obriza.fsj.response;

public class TuangouresponseBean extends PageResponseBean<TuangouItem> {
}
