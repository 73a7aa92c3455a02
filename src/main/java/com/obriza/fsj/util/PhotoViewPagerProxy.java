/*
 * Auto-advances a ViewPager like a slideshow and forwards page events to a listener. A PageTimer
 * thread wakes every four seconds and, unless a drag or settle is under way, steps index forward
 * with wraparound. It then signals handler, which sets the page on the thread that built the
 * proxy. Manual swipes update index through the page-change listener, so the timer continues from
 * the page the user chose. An old timer thread ends once timer no longer refers to it.
 */
package com.obriza.fsj.util;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;

public class PhotoViewPagerProxy {
    ViewPager viewPager;
    /**
     * volatile so the worker thread sees the change when stopChangePhoto clears timer or
     * startChangePhoto replaces it.
     */
    volatile PageTimer timer;
    int childCount;
    int index = 0;
    /**
     * True while dragging or settling; the timer skips its step during that time.
     */
    boolean onPageScrolling = false;
    private boolean run = false;
    OnPhotoChangedListener mOnPhotoChangedListener;
    
    
    /**
     * setCurrentItem runs on the Looper of the thread that built the proxy, normally the UI
     * thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            viewPager.setCurrentItem(index);
        }
    };
    
   public PhotoViewPagerProxy(ViewPager vp,int pageSize,OnPhotoChangedListener onPhotoChangedListener){
       viewPager = vp;
       childCount = pageSize;
       mOnPhotoChangedListener = onPhotoChangedListener;
       // This replaces any page-change listener set earlier on the ViewPager.
       viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
          
           @Override
           public void onPageSelected(int position) {
                // Keeps index in step with manual swipes and with the timer's own setCurrentItem
                // calls.
                index = position;
                if(mOnPhotoChangedListener!=null)
                    mOnPhotoChangedListener.onPhotoChanged(position);
           }
          
           @Override
           public void onPageScrolled(int arg0, float arg1, int arg2) {
              
              
           }
          
           @Override
           public void onPageScrollStateChanged(int state) {
                switch (state) {  
                case ViewPager.SCROLL_STATE_IDLE:  
                    //当滑动停止
                    onPageScrolling  = false;
                    break;  
                case ViewPager.SCROLL_STATE_DRAGGING:  
                    //正在拖动。它被调用在用户拖动之前   
                    onPageScrolling  = true;
                    break;  
                case ViewPager.SCROLL_STATE_SETTLING:  
                    //用户抬起手指,恢复正常.返回值：0-静止,1-拖动,2-恢复.
                    onPageScrolling  = true;
                    break;  
                }  
                
                if(mOnPhotoChangedListener!=null)
                    mOnPhotoChangedListener.onPageScrollStateChanged(state);
           }
       });
   }
   
   public void startChangePhoto(){
       // The run flag keeps a second thread from starting while one is active. After a stop, a new
       // thread starts, and the old one exits because timer is no longer it.
       if(!run){
           timer = new PageTimer();
           run = true;
           timer.start();
       }
   }
   
   /**
    * The thread exits after its current sleep without changing the page, also when a new timer
    * has started meanwhile.
    */
   public void stopChangePhoto(){
		run = false;
		if (timer != null) {
			timer = null;
		}
	}
   
   public  interface  OnPhotoChangedListener{
         public void onPageScrollStateChanged(int pos);
         public void onPhotoChanged(int pos);
   }
   
   class PageTimer extends Thread{
       @Override
       public void run() {
       while(run && timer == this){
           try {
            Thread.sleep(4000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
            if(!onPageScrolling && timer == this){
                // With childCount 3, index goes 0, 1, 2 and then back to 0.
                if(index < childCount -1){
                    index++;
                }else{
                    index  = 0;
                }
                handler.obtainMessage() .sendToTarget();
            }
         }
       }
   }  
}
