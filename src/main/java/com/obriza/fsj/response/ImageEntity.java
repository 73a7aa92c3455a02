package com.obriza.fsj.response;

/** Element type of DataList.arrayList, which nothing reads. */
public class ImageEntity {
}
