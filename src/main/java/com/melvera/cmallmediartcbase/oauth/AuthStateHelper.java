/*
 * Eager singleton that answers whether authentication succeeded, choosing the source by the Oauth
 * SDK version code: for 2 through 5 it asks Oauth.getAuthState, for 1 it reads
 * OauthHelper.oneAuthFlag, which OauthHelper's callbacks set, and for any other version it returns
 * false.
 */
package com.melvera.cmallmediartcbase.oauth;

import android.app.Activity;

import com.cmcc.oauth.Oauth;

public class AuthStateHelper {
    private static AuthStateHelper instance = new AuthStateHelper();

    private AuthStateHelper(){
    }

    public static AuthStateHelper getInstance(){
        return instance;
    }


    public boolean isAuthOk(Activity context) {
        int sdkVer = Oauth.getVersionCode(context);
        if(sdkVer == 2 || sdkVer == 3 || sdkVer == 4 || sdkVer == 5){
            if(Oauth.getAuthState(context)){ //判断SDK鉴权状态
                return true;
            }else{
                return false;
            }
        }else if(sdkVer == 1){
            if(OauthHelper.oneAuthFlag){
                return true;
            }else {
                return false;
            }
        }
        return false;
    }

}
