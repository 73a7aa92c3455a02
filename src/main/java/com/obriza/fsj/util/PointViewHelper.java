/*
 * Keeps a row of dot ImageViews in a ViewGroup as a page indicator. The dot at currentIndex is
 * drawn with selectedRes and the others with unSelectedRes. Dots are created all at once by the
 * count constructor or one at a time by addPoint. show and removeCurrentPoint move the highlight.
 */
package com.obriza.fsj.util;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

public class PointViewHelper {
    
    Context context;
    int selectedRes;
    int unSelectedRes;
    ViewGroup viewGroup;
    int currentIndex; 
    List<ImageView> imgResours = new ArrayList<ImageView>();
    
    public PointViewHelper(Context c,ViewGroup vg,int count,int selectedRes,int unSelectedRes){
        // The fields are set first so that init can build the dots with the chosen images; the
        // first dot starts selected.
        this(c,vg,selectedRes,unSelectedRes);
        init(count);
        
    }
    
    public PointViewHelper(Context c,ViewGroup vg,int selectedRes,int unSelectedRes){
        viewGroup = vg;
        context = c;
        this.selectedRes = selectedRes;
        this.unSelectedRes = unSelectedRes;
    }
    
    public void addPoint(){
        ImageView t = createPoint();
        if(imgResours.size()==0)
            t.setImageResource(selectedRes);
        imgResours.add(t);
        viewGroup.addView(t);
        // currentIndex now points at the new dot, but only the very first dot is drawn selected
        // here; show moves the highlight.
        currentIndex = imgResours.size() - 1;
    }
    
    public void removeCurrentPoint(){
        boolean heeadLast = false;
        // With three dots and currentIndex 2, the last dot is removed, dot 1 becomes selected and
        // currentIndex drops to 1. With currentIndex 0, the former dot 1 shifts into index 0 and
        // is selected.
        if(currentIndex == imgResours.size()-1){
            heeadLast = true;
        }
        viewGroup.removeView(imgResours.get(currentIndex));
        imgResours.remove(currentIndex);
        if(heeadLast){
            imgResours.get(currentIndex-1).setImageResource(selectedRes);
            currentIndex--;
        }else{
            imgResours.get(currentIndex).setImageResource(selectedRes);
        }
        
    }
    
    private void init(int count){
        for( int i = 0; i < count ; i++) {  
            ImageView t = createPoint();
            if(i == 0)
                t.setImageResource(selectedRes);  
            imgResours.add(t);
            viewGroup.addView(t);
        }
    }
    
    private ImageView createPoint(){
        ImageView t = new ImageView(context);
        t.setPadding(4, 0, 4, 0);
        t.setImageResource(unSelectedRes);  
        return t;
    }


    public void show(int index){
        currentIndex = index;
        for(int i = 0 ; i < imgResours.size() ; i++){
            // An index outside the list leaves every dot unselected.
            if(index == i){
                imgResours.get(i).setImageResource(selectedRes);  
                
            }else{
                 imgResours.get(i).setImageResource(unSelectedRes);
            }
        }
    }
}
