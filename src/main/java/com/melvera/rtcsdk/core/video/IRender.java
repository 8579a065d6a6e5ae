package com.melvera.rtcsdk.core.video;

/***
 * 渲染接口<br/>
 */
public abstract class IRender {

    /**
     * 删除
     */
    public void delete() {
        // override this
    }
}
