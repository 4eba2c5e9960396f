/*
 * Exposes the MK overseas integration through U8UserAdapter by forwarding each call to the
 * MKU8OverseasSDK singleton. Building this adapter runs initSDK with U8SDK's parameters, which
 * starts the MK, AppsFlyer and IronSource setup. Every later call depends on that setup, because
 * the singleton reads keys and listeners it stored then.
 */
package com.u8.sdk;

import android.app.Activity;

import com.u8.sdk.ad.GoogleProductListListener;
import com.u8.sdk.ad.OnFirebasePushListener;
import com.u8.sdk.ad.OnGoogleCommentListener;
import com.u8.sdk.ad.RecoverySubListener;
import com.u8.sdk.ad.RewardVideoAdInfo;
import com.u8.sdk.ad.RewardVideoAdListener;

import java.util.Map;

public class MKU8OverseasUser extends U8UserAdapter {

	private String[] supportedMethods = new String[]{
		"login","submitExtraData", "showAccountCenter", "gameRewardVideoAd", "gameInterstitialVideoAd", "getGoogleProductList", "recoverySub","accountLogin","openGoogleComment","getFirebasePushData"
	};

	public MKU8OverseasUser(Activity activity){
		MKU8OverseasSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
	}

	@Override
	public boolean isSupportMethod(String methodName) {
		return java.util.Arrays.asList(supportedMethods).contains(methodName);
	}

	@Override
	public void login(){
		MKU8OverseasSDK.getInstance().login();
	}

	@Override
	public void switchLogin(){
		MKU8OverseasSDK.getInstance().login();
	}

	@Override
	public void showAccountCenter() {
		MKU8OverseasSDK.getInstance().showAccountCenter();
	}


	@Override
	public void gameEvent(String eventId, Map<String, Object> eventData) {
		// Events go straight to AppsFlyer; MKU8OverseasSDK.gameEvent adds device_id to the map
		// first.
		MKU8OverseasSDK.getInstance().gameEvent(eventId,eventData);
	}

	@Override
	public void submitExtraData(UserExtraData extraData) {
		MKU8OverseasSDK.getInstance().submitExtraData(extraData);
	}

	@Override
	public void accountLogin(String account) {
		MKU8OverseasSDK.getInstance().accountLogin(account);
	}




	@Override
	public void getGoogleProductList(GoogleProductListListener googleProductListListener) {
		MKU8OverseasSDK.getInstance().getGoogleProductList(googleProductListListener);
	}

	@Override
	public void recoverySub(String server_id, String extra, RecoverySubListener recoverySubListener) {
		MKU8OverseasSDK.getInstance().recoverySub(server_id,extra,recoverySubListener);
	}

	@Override
	public void gameRewardVideoAd(Activity context, RewardVideoAdInfo info, RewardVideoAdListener rewardVideoAdListener){
		// The listener given here replaces any earlier one held by MKU8OverseasSDK.
		MKU8OverseasSDK.getInstance().gameRewardVideoAd(context,info,rewardVideoAdListener);
	}

	@Override
	public void getFirebasePushData(OnFirebasePushListener onFirebasePushListener) {
		// Replaces the push listener in MKU8OverseasSDK, which then reaches both the init
		// callbacks and a newly registered MK listener.
		MKU8OverseasSDK.getInstance().getFirebasePushData(onFirebasePushListener);
	}

	@Override
	public void openGoogleComment(OnGoogleCommentListener onGoogleCommentListener) {
		MKU8OverseasSDK.getInstance().openGoogleComment(onGoogleCommentListener);
	}

}
