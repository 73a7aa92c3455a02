/*
 * Static, process-wide holders for an image entity list, file names, a string array and an index.
 */
package com.solrinex.simpletouchimageview;

import com.obriza.fsj.response.ImageEntity;

import java.util.ArrayList;

public class DataList {

    public static String[] array;
    public static ArrayList<ImageEntity> arrayList;
    public static ArrayList<String> fileNames;
    public static int position;
}
