package com.cmcc.oauth;

import android.content.Context;

import com.cmcc.oauth.bean.TokenModel;

/**
 *  集成认证接口回调
 * 
 * 
 * 
 */
public interface OauthCallback {

	/**
	 *  用户认证成功
	 * 
	 * @param context
	 */
	public void onAuthSuccess(Context context);

	/**
	 *  用户认证失败
	 * 
	 * @param context
	 */
	public void onAuthFailed(Context context);

	/**
	 *  token 注册成功
	 * 
	 * @param context
	 */
	public void registerSuccess(Context context);

	/**
	 *  token 注册失败
	 * 
	 * @param context
	 */
	public void registerFailed(Context context);

	/**
	 *  token 刷新
	 * 
	 * @param context
	 * @param tokenModel
	 */
	public void onRefreshToken(Context context, TokenModel tokenModel);

	/**
	 *  获取新 token
	 * 
	 * @param context
	 * @param tokenModel
	 */
	public void onNewToken(Context context, TokenModel tokenModel);

}
