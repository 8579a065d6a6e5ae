/*
 * Wraps one ECPushMsgInner as an IEvent for delivery to subscribers.
 */
package com.melvera.rtcsdk.core;

/**
 *
 * Push消息处理后，还原成接口对外数据类型的对象
 */
public class ConferenceEvent implements  IEvent{
        private ECPushMsgInner pushMsgInner ;
        public ECPushMsgInner getPushMsgInner() {
                return this.pushMsgInner;
        }

        public ConferenceEvent(ECPushMsgInner pushMsgInner){
                this.pushMsgInner = pushMsgInner;
        }

        @Override
        public String name() {
                // Uses the runtime class, so a subclass reports its own simple name.
                return getClass().getSimpleName();
        }

}
