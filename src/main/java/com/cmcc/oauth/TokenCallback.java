package com.cmcc.oauth;

import android.content.Context;

import com.cmcc.oauth.bean.TokenModel;

/**
 * In Oauth, only getToken and refreshToken with a callback hand one of these to the task, next to
 * the shared OauthCallback.
 */
public interface TokenCallback {
	/**
	 * 刷新 token 成功
	 * 
	 * @param context
	 * @param tokenModel
	 */
	public void onRefreshToken(Context context, TokenModel tokenModel);

	/**
	 * 获取新 token 成功
	 * 
	 * @param context
	 * @param tokenModel
	 */
	public void onNewToken(Context context, TokenModel tokenModel);

	/**
	 * 刷新 token 失败
	 * 
	 * @param context
	 */
	public void onRefreshTokenFailed(Context context);

	/**
	 * 获取新 token 失败
	 * 
	 * @param context
	 */
	public void onNewTokenFailed(Context context);
}
