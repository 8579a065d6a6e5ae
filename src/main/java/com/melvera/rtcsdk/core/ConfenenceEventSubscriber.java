/*
 * Holds the handler that receives conference push events. notifyUI checks that a handler is still
 * set and only logs; after destory, each call logs an error and returns.
 */
package com.melvera.rtcsdk.core;

import com.melvera.rtcsdk.core.debug.ECLogger;

/**
 * 会议 push 事件的订阅者
 * 
 */
public class ConfenenceEventSubscriber {
     public  static final String TAG = ECLogger.getLogger(ConfenenceEventSubscriber.class) ;
    //事件回调
    private UICallBackHandler callback ;


    /**
     * Being private, it forces callers to go through the callback constructor.
     */
    private ConfenenceEventSubscriber()
    {

    }

    public ConfenenceEventSubscriber(UICallBackHandler callback)
    {
        this.callback = callback ;
        ECLogger.d(TAG,"init ConfenenceEventSubscriber");
    }

    public void notifyUI(ConferenceEvent  event)
    {
        if(this.callback==null)
        {
            ECLogger.e(TAG,"notify ui error callback is null");
            return ;
        }

        ECLogger.d(TAG,"notify ui in ConfenenceEventSubscriber");
    }

    public void destory()
    {
        // Later notifyUI calls hit the null-callback branch.
        this.callback=null;
    }

}
