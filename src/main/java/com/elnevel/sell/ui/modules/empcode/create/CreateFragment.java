/*
 * Walks an operator through opening a new employee code for a phone number, step by step: the
 * number is checked with the server, a channel is searched and picked, the holder's identity is
 * read, an approval SMS is requested, the approval is polled, and the code is created. Click
 * handlers gate each step on fields filled by the step before (mPhoneNumber, mSelectChannel,
 * mIdentificationNumber, mApproveSerialNumber, mChkPhoneNo, mEmpCodeOrderNumber), and show or hide
 * layouts to reveal the next step. Each server call shows a wait dialog, and each result handler
 * dismisses it before updating the UI. The reset button clears every step so the flow can start
 * again from the phone field.
 */
package com.elnevel.sell.ui.modules.empcode.create;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.elnevel.sell.R;
import com.obmemex.model.ChannelItem;
import com.elnevel.sell.data.remote.SubscribeResponse;
import com.elnevel.sell.databinding.FragmentCreateEmpcodeBinding;
import com.elnevel.sell.ui.base.Base2Fragment;
import com.elnevel.sell.ui.modules.empcode.ChannelAdapter;
import com.lorritia.core.data.dao.Realname;
import com.lorritia.core.data.dao.responses.DzgResponse;
import com.lorritia.core.helper.DESCrypt;
import com.lorritia.core.helper.DzgConstant;
import com.lorritia.core.helper.DzgGlobal;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.helper.UserCache;
import com.lorritia.core.helper.ViewHelper;
import com.lorritia.core.interfaces.TextChanged;
import com.lorritia.core.provider.hardware.realname.components.VerifiedMode;
import com.lorritia.core.provider.hardware.realname.components.VerifiedView;
import com.lorritia.core.provider.rest.DzgProvider;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding3.view.RxView;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

/**
 * Holds the whole creation flow's state in its own fields, so the state lives only as long as this
 * fragment instance does.
 */
public class CreateFragment extends Base2Fragment {
	/**
	 * Set in onCreateView and cleared in onDestroyView, so it is only valid between those two
	 * calls.
	 */
	private FragmentCreateEmpcodeBinding mBinding;
	private ChannelAdapter mAdapter;
	private VerifiedView mVerifiedView;

	/**
	 * Each field stays null until its step succeeds; the click handlers test these fields to
	 * decide whether the next step may run.
	 */
	@Nullable
	private String mName, mPhoneNumber, mSelectChannel, mSelectNumCode, mSelectChannelTxt,
			mSearchTempTxt, mAddress,
			mIdentificationNumber,
			mApproveSerialNumber,
			mEmpCodeOrderNumber,
			mChkPhoneNo;

	/**
	 * Arguments are an empty bundle; all inputs come from the user at runtime.
	 */
	static CreateFragment newInstance() {
		CreateFragment fragment = new CreateFragment();
		Bundle bundle = new Bundle();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onDestroyView() {
		// Drops the view binding so the fragment does not keep the destroyed view hierarchy alive.
		mBinding = null;
		super.onDestroyView();
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		mBinding = FragmentCreateEmpcodeBinding.inflate(inflater);
		return mBinding.getRoot();
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Sets a global tariff code before anything else runs, so later calls that read it see
		// this flow's business code.
		DzgGlobal.get().setDzgTariffCode(DzgConstant.BUSINESS_CODE_KSGHSQ);
		mVerifiedView = new VerifiedView(mContext).addLifecycle(this);
		// The identity check is set to portrait-reading mode; its result supplies the name, ID
		// number and address used for approval and order creation.
		mVerifiedView.setVerifiedMode(VerifiedMode.READ_PORTRAIT);
		//适配器
		mAdapter = new ChannelAdapter();
		mBinding.recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		DividerItemDecoration decoration = new DividerItemDecoration(mContext, DividerItemDecoration.VERTICAL);
		decoration.setDrawable(ViewHelper.getDrawable(mContext, R.drawable.recycler_divider));
		mBinding.recyclerView.addItemDecoration(decoration);

		mBinding.recyclerView.setAdapter(mAdapter);
		// Picking a channel stores its display name and numeric code, then shows the label as
		// "name code", for example "Branch A 1001". The same label goes into mSearchTempTxt so the
		// search button does not search it again. The list is then hidden and the identity step is
		// shown.
		mAdapter.setOnItemClickListener((adapter, view1, position) -> {
			ChannelItem channel = mAdapter.getItem(position);
			if (channel != null) {
				mSelectChannel = channel.getDisplayName();
				mSelectNumCode = channel.getNumCode();
				mSelectChannelTxt = mSelectChannel + " " + mSelectNumCode;
				mSearchTempTxt = mSelectChannelTxt;
				Timber.d("OnItemClick:  %s", mSelectChannelTxt);
				mBinding.inputChannel.setText(mSelectChannelTxt);
				mAdapter.clear();
				mBinding.recyclerView.setVisibility(View.GONE);
				mBinding.verLayout.setVisibility(View.VISIBLE);
				mBinding.realnameTitle.setVisibility(View.VISIBLE);
				mBinding.goRealname.setVisibility(View.VISIBLE);
				ViewHelper.hideKeyboard(mBinding.inputChannel);
			}
		});
		mBinding.inputChannel.addTextChangedListener(new TextChanged(true) {
			@Override
			public void changed(CharSequence text) {
				Timber.i("size:  " + text.length() + " -text- " + text + " -name- " + mSelectChannelTxt);
				// Clearing the field empties any shown results so a stale list does not stay under
				// an empty query.
				if (InputHelper.isEmpty(text) && mAdapter.getItemCount() > 0) {
					mAdapter.clear();
				}
				// Any edit that moves the text away from the chosen channel label enables search
				// again and hides the identity step, because the old choice no longer matches the
				// field.
				if (!InputHelper.equals(mSelectChannelTxt, text)) {
					mBinding.channelSearchBtn.setEnabled(true);
					if (mBinding.verLayout.getVisibility() != View.GONE) {
						mBinding.verLayout.setVisibility(View.GONE);
					}
				} else {
					mBinding.channelSearchBtn.setEnabled(false);
				}
			}
		});
		mBinding.inputChannel.setOnKeyListener((v, keyCode, event) -> {
			Timber.d("keyCode:  " + keyCode + " -ItemCount- " + mAdapter.getItemCount());
			// Backspace in the channel field drops the current results; returning false lets the
			// field still handle the key.
			if (keyCode == KeyEvent.KEYCODE_DEL && mAdapter.getItemCount() > 0) {
				mAdapter.clear();
			}
			return false;
		});
		mBinding.inputPhone.getInputView().setOnKeyListener((v, keyCode, event) -> {
			Timber.d("keyCode:  %s", keyCode);
			// Backspace in the phone field resets the channel choice and hides the channel and
			// identity layouts, since both depend on the number.
			if (keyCode == KeyEvent.KEYCODE_DEL) {
				mBinding.inputChannel.setText(null);
				mBinding.verLayout.setVisibility(View.GONE);
				mBinding.channelLayout.setVisibility(View.GONE);
			}
			return false;
		});
		//实名认证
		RxView.clicks(mBinding.goRealname)
				.throttleFirst(1, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					// Reads the phone again at click time rather than trusting the value stored by
					// verPhone, so the number is revalidated before the identity check.
					mPhoneNumber = InputHelper.toString(mBinding.inputPhone);
					if (!InputHelper.isPhoneNumber(mPhoneNumber)) {
						showAlertDialog("请输入有效手机号！");
					} else if (InputHelper.isEmpty(mSelectChannel)) {
						showAlertDialog("请先查询或选择渠道归属！");
					} else {
						// The callback is only where the name, ID number and address get set, and
						// mIdentificationNumber is the gate for the approve and create buttons.
						mVerifiedView.run(mPhoneNumber, (resultCode, extra) -> {
							Realname realname = extra.getResult();
							mIdentificationNumber = realname.getIdentification_number();
							mName = realname.getName();
							mAddress = realname.getAddress();
							// Shows masked forms of the name and ID number; the full values stay
							// only in the fields for the requests.
							String text = InputHelper.nameDesensitization(mName) + "\n" + InputHelper.idNumberDesensitization(mIdentificationNumber);
							mBinding.realnameRestxt.setText(text);
							mBinding.approveLayout.setVisibility(View.VISIBLE);
							mBinding.realnameRestxt.setVisibility(View.VISIBLE);
							mBinding.icRealnameSuccessfully.setVisibility(View.VISIBLE);
							mBinding.realnameTitle.setVisibility(View.GONE);
							mBinding.goRealname.setVisibility(View.GONE);
							// Phone and channel are locked after a successful identity check so
							// the approval request matches the verified person.
							mBinding.inputPhone.setEnabled(false);
							mBinding.inputChannel.setEnabled(false);
						});
					}
				});
		//发送审批短信
		RxView.clicks(mBinding.goApprove)
				.throttleFirst(1, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					if (InputHelper.isEmpty(mIdentificationNumber)) {
						showAlertDialog("请先实名认证成功后再进行审批申请！");
					} else {
						submitApprove();
					}
				});
		//创建工号
		RxView.clicks(mBinding.createBtn)
				.throttleFirst(1, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					if (InputHelper.isEmpty(mIdentificationNumber)) {
						showAlertDialog("请先实名认证成功后才可创建工号！");
					} else {
						createEmpCode();
					}
				});
		//刷新审批状态
		RxView.clicks(mBinding.doRefresh)
				.throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					// Polling needs both values saved by submitApprove; they stay null until the
					// approval SMS request gets through its first step.
					if (InputHelper.isEmpty(mApproveSerialNumber) || InputHelper.isEmpty(mChkPhoneNo)) {
						showAlertDialog("你还未申请审批或审批不通过，无法查询！");
					} else {
						refreshApprove();
					}
				});
		//审批不通过重置
		RxView.clicks(mBinding.resetBtn)
				.throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> showAlertDialog("返回后所有创建流程将重置，请确认！", () -> {
					// Runs only when the user confirms the dialog. It clears every step's field
					// and hides every later layout, so the screen returns to the empty phone entry
					// state.
					mName = null;
					mAddress = null;
					mChkPhoneNo = null;
					mPhoneNumber = null;
					mSelectChannel = null;
					mSelectNumCode = null;
					mEmpCodeOrderNumber = null;
					mApproveSerialNumber = null;
					mIdentificationNumber = null;
					mBinding.approveTips.setText(null);
					mBinding.realnameRestxt.setText(null);
					mBinding.inputChannel.setText(null);
					mBinding.inputPhone.setTextTxt(null);
					mBinding.inputPhone.getInputView().requestFocus();
					mBinding.goApprove.setEnabled(true);
					mBinding.inputPhone.setEnabled(true);
					mBinding.inputChannel.setEnabled(true);
					mBinding.realnameRestxt.setVisibility(View.GONE);
					mBinding.icRealnameSuccessfully.setVisibility(View.GONE);
					mBinding.verLayout.setVisibility(View.GONE);
					mBinding.bottomLayout.setVisibility(View.GONE);
					mBinding.channelLayout.setVisibility(View.GONE);
					mBinding.approveLayout.setVisibility(View.GONE);
				}, null));

		//查询渠道
		RxView.clicks(mBinding.channelSearchBtn)
				.throttleFirst(2, TimeUnit.SECONDS)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(unit -> {
					String txt = InputHelper.toString(mBinding.inputChannel);
					// When the text equals the last successful search or the chosen label, the
					// handler does nothing, which avoids repeating the same query.
					if (InputHelper.equals(mSearchTempTxt, txt)) {
						return;
					}
					if (!InputHelper.isEmpty(txt)) {
						findChannel(txt);
					}
				});
		mBinding.inputChannel.setOnEditorActionListener((v, actionId, event) -> {
			// The keyboard's search or go action starts the same search as the button, but unlike
			// the button it does not skip empty text.
			if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_GO) {
				String txt = InputHelper.toString(mBinding.inputChannel);
				if (InputHelper.equals(mSearchTempTxt, txt)) {
					return true;
				}
				findChannel(txt);
				return true;
			}
			return false;
		});
		//手机号
		mBinding.inputPhone.addOnTextChangedListener(new TextChanged(true) {
			@Override
			public void changed(CharSequence text) {
				// Emptying the phone field clears the stored number and hides the channel and
				// identity steps.
				String value = InputHelper.toString(text);
				if (InputHelper.isEmpty(value)) {
					mPhoneNumber = null;
					mBinding.inputChannel.setText(null);
					mBinding.verLayout.setVisibility(View.GONE);
					mBinding.channelLayout.setVisibility(View.GONE);
				}
				// Only a full 11-character entry is checked; shorter or longer text is left alone
				// until it reaches that length.
				if (value.length() != 11) {
					return;
				}
				Timber.d("TextChanged:  %s", value);
				if (InputHelper.isPhoneNumber(value)) {
					// A number that already passed verPhone is not sent to the server again.
					if (!InputHelper.equals(value, mPhoneNumber)) {
						verPhone(value);
					}
				} else {
					showAlertDialog("请输入有效手机号！");
					mBinding.inputPhone.setTextTxt(null);
				}
			}
		});
		// Checks any number already in the field when the view is created; verPhone returns at
		// once if it is not a valid phone number.
		verPhone(InputHelper.toString(mBinding.inputPhone));
	}

	//手机号新开校验状态
	private void verPhone(String phone) {
		// Invalid input never reaches the server, so no wait dialog is shown for it.
		if (!InputHelper.isPhoneNumber(phone)) {
			return;
		}
		showWaitDialog("校验中...");
		DzgProvider.getDzgRestService()
				.quickMemberValid(phone)
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
				.subscribe(new SubscribeResponse<DzgResponse<String>>(false) {
					@Override
					public void successfully(DzgResponse<String> response) {
						dismissWaitDialog();
						if (response.successfully()) {
							// A body of "true" means the number already has an employee code;
							// confirming the dialog clears the number so another can be typed.
							if (InputHelper.equals(response.body(), "true")) {
								showAlertDialog("该号码已创建工号，不能重复创建。", () -> {
									mPhoneNumber = null;
									mBinding.inputPhone.setTextTxt(null);
									mBinding.channelLayout.setVisibility(View.GONE);
									mBinding.verLayout.setVisibility(View.GONE);
								});
							} else {
								// mPhoneNumber is set only here, after the server confirms the
								// number is new, and the channel search appears at the same time.
								mPhoneNumber = phone;
								mBinding.channelLayout.setVisibility(View.VISIBLE);
							}
						} else {
							showAlertDialog(response.error());
						}
					}

					@Override
					public void failed(Throwable throwable) {
						dismissWaitDialog();
						// On a network or parse failure the number is cleared too, so the flow
						// cannot go on past an unchecked number.
						showAlertDialog(throwable.getMessage(), () -> {
							mPhoneNumber = null;
							mBinding.inputPhone.setTextTxt(null);
							mBinding.channelLayout.setVisibility(View.GONE);
							mBinding.verLayout.setVisibility(View.GONE);
						});
					}
				});
	}

	//查询渠道
	private void findChannel(String channel) {
		showWaitDialog("查询网点中...");
		// Old results are cleared before the request, so a failed or empty search leaves no
		// outdated list on screen.
		mAdapter.clear();
		DzgProvider.getDzgRestService()
				.quickMemberFindOrgByName(channel, UserCache.get().getUserEmpCode())
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(new SubscribeResponse<DzgResponse<JsonArray>>(false) {
					@Override
					public void successfully(DzgResponse<JsonArray> response) {
						dismissWaitDialog();
						if (response.successfully()) {
							JsonArray jsonArray = response.body();
							if (JsonHelper.isJsonArray(jsonArray)) {
								// Converts the JSON array into channel items; a body that is not a
								// JSON array produces no list and no message.
								List<ChannelItem> data = JsonHelper.fromJson(jsonArray, new TypeToken<List<ChannelItem>>() {
								});
								if (data != null && data.size() > 0) {
									// The query is remembered only when it found results, so an
									// empty search can be retried with the same text.
									mSearchTempTxt = channel;
									mAdapter.setNewInstance(data);
									mBinding.recyclerView.setVisibility(View.VISIBLE);
									ViewHelper.hideKeyboard(mBinding.inputChannel);
								} else {
									toast("未查询到相关渠道！");
								}
							}
						} else {
							toast(response.error());
						}
					}

					@Override
					public void failed(Throwable throwable) {
						dismissWaitDialog();
						// A failed channel search clears the phone and channel fields, which
						// restarts the flow from the phone number.
						showAlertDialog(throwable.getMessage(), () -> {
							mPhoneNumber = null;
							mBinding.inputPhone.setTextTxt(null);
							mBinding.inputChannel.setText(null);
						});
					}
				});
	}

	//审批
	private void submitApprove() {
		showWaitDialog("提交申请中...");
		JsonObject params = new JsonObject();
		params.addProperty("empCode", UserCache.get().getUserEmpCode());
		params.addProperty("phoneNo", mPhoneNumber);
		DzgProvider.getDzgRestService()
				.specialNumCheck(RestConstant.parseJson(params))
				.flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<JsonObject>>>) response -> {
					if (response.successfully()) {
						JsonObject body = response.body();

						if (InputHelper.equalsIgnoreCase("N", JsonHelper.getString(body, "chkFlag"))) {
							// Saved on the fragment before the SMS is sent, because refreshApprove
							// later needs this same number.
							mChkPhoneNo = JsonHelper.getString(body, "bak4");
							JsonObject param = new JsonObject();
							param.addProperty("empCode", UserCache.get().getUserEmpCode());
							param.addProperty("phoneNo", mPhoneNumber);
							param.addProperty("chkPhoneNo", mChkPhoneNo);
							param.addProperty("totalBusiNum", JsonHelper.getString(body, "totalBusiNum"));
							param.addProperty("usedBusiNum", JsonHelper.getString(body, "usedBusiNum"));
							return DzgProvider.getDzgRestService().specialSmsApprove(RestConstant.parseJson(param));
						} else {
							String s = InputHelper.isEmpty(response.message()) ? "已达到数量上限，不能进行审批，无法申请" : response.message();
							return Observable.error(new Throwable(s));
						}
					}
					// A call that is not successful at this step becomes an error, which skips
					// later steps and reaches failed().
					return Observable.error(new Throwable(response.error()));
				})
				.flatMap((Function<DzgResponse<JsonObject>, ObservableSource<DzgResponse<String>>>) response -> {
					if (response.successfully()) {
						JsonObject body = response.body();
						if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "flag"))) {
							mApproveSerialNumber = JsonHelper.getString(body, "opAccept");
							JsonObject empCodeParam = new JsonObject();
							empCodeParam.addProperty("emp_code", UserCache.get().getUserEmpCode());
							empCodeParam.addProperty("phone_number", mPhoneNumber);
							empCodeParam.addProperty("id_iccid", mIdentificationNumber);
							empCodeParam.addProperty("id_address", mAddress);
							empCodeParam.addProperty("id_name", mName);
							empCodeParam.addProperty("group_id", mSelectNumCode);
							empCodeParam.addProperty("op_accept", mApproveSerialNumber);
							empCodeParam.addProperty("chk_phone_no", mChkPhoneNo);
							// The order payload is sent as one DES-encoded JSON string under the
							// "data" key, not as separate fields.
							Map<String, Object> map = new ArrayMap<>();
							map.put("data", DESCrypt.encodeS2983(empCodeParam.toString()));
							return DzgProvider.getDzgRestService().createQuickMemberOrder(map);
						} else {
							String s = InputHelper.isEmpty(response.message()) ? "发送审批短信失败" : response.message();
							return Observable.error(new Throwable(s));
						}
					}
					return Observable.error(new Throwable(response.error()));
				})
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(new SubscribeResponse<DzgResponse<String>>(false) {
					@Override
					public void successfully(DzgResponse<String> response) {
						dismissWaitDialog();
						if (response.successfully()) {
							// The body holds the order number that createEmpCode needs; an empty
							// body is treated as a failed approval.
							mEmpCodeOrderNumber = response.body();
							if (InputHelper.isEmpty(mEmpCodeOrderNumber)) {
								approveFailed("创建订单失败，无效的订单号！");
								return;
							}
							try {
								String pop = "申请短信已发送至" + mChkPhoneNo + "，请点击刷新查询申请状态";
								SpannableString item = new SpannableString(pop);
								Drawable drawable = ContextCompat.getDrawable(mContext, R.drawable.ic_approve_refresh_mini);
								if (drawable != null) {
									drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
									// Puts the refresh icon over two characters, from length-8 to
									// length-6. These are the first two of the last eight
									// characters, which in this message are the word for
									// "refresh".
									item.setSpan(new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE), pop.length() - 8, pop.length() - 6, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
								}
								mBinding.approveTips.setVisibility(View.VISIBLE);
								mBinding.approveTips.setText(item);
								mBinding.doRefresh.setVisibility(View.VISIBLE);
								// Disables re-sending once the SMS went out; polling by the
								// refresh button is the next step.
								mBinding.goApprove.setEnabled(false);
								mBinding.resetTips.setVisibility(View.GONE);
								mBinding.resetBtn.setVisibility(View.GONE);
							} catch (Exception e) {
								approveFailed(e.getMessage());
							}
						} else {
							approveFailed(response.error());
						}
					}

					@Override
					public void failed(Throwable throwable) {
						dismissWaitDialog();
						approveFailed(throwable.getMessage());
					}
				});

	}

	private void approveFailed(String msg) {
		// Adds a hint to the reason telling the user to tap the back button below to clear the
		// page. The dialog's action then shows the bottom reset area and hides the create button.
		msg = msg + "【可以点击下面返回按钮清空页面数据后再次发起新的申请】";
		showAlertDialog(msg, () -> {
			mBinding.bottomLayout.setVisibility(View.VISIBLE);
			mBinding.resetTips.setVisibility(View.VISIBLE);
			mBinding.resetBtn.setVisibility(View.VISIBLE);
			mBinding.createBtn.setVisibility(View.GONE);
		});
	}

	//查询审批状态
	private void refreshApprove() {
		showWaitDialog("查询中...");
		JsonObject jsonObject = new JsonObject();
		jsonObject.addProperty("empCode", UserCache.get().getUserEmpCode());
		jsonObject.addProperty("phoneNo", mPhoneNumber);
		jsonObject.addProperty("chkPhoneNo", mChkPhoneNo);
		jsonObject.addProperty("opAccept", mApproveSerialNumber);
		DzgProvider.getDzgRestService().specialSmsApproveQry(RestConstant.parseJson(jsonObject))
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(new SubscribeResponse<DzgResponse<JsonObject>>(false) {
					@Override
					public void successfully(DzgResponse<JsonObject> response) {
						dismissWaitDialog();
						if (response.successfully()) {
							JsonObject body = response.body();
							// Flag "Y" means the SMS approval was granted and shows the create
							// button; any other flag goes to the reset path through approveFailed.
							if (InputHelper.equalsIgnoreCase("Y", JsonHelper.getString(body, "flag"))) {
								mBinding.bottomLayout.setVisibility(View.VISIBLE);
								mBinding.createBtn.setVisibility(View.VISIBLE);
								mBinding.resetTips.setVisibility(View.GONE);
								mBinding.resetBtn.setVisibility(View.GONE);
								showAlertDialog("短信审批通过，请点击[创建工号]继续办理！");
							} else {
								String msg = InputHelper.isEmpty(response.message()) ? "短信审批失败" : response.message();
								approveFailed(msg);
							}
						} else {
							approveFailed(response.error());
						}
					}

					@Override
					public void failed(Throwable throwable) {
						dismissWaitDialog();
						approveFailed(throwable.getMessage());
					}
				});
	}

	//创建工号
	private void createEmpCode() {
		// The order number comes only from a successful submitApprove; without it there is nothing
		// to ratify.
		if (InputHelper.isEmpty(mEmpCodeOrderNumber)) {
			showAlertDialog("订单号无效，请重试！");
			return;
		}
		showWaitDialog("创建中...");
		JsonObject object = new JsonObject();
		object.addProperty("orderId", mEmpCodeOrderNumber);
		DzgProvider.getDzgRestService().ratify(RestConstant.parseJson(object))
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(new SubscribeResponse<DzgResponse>(false) {
					@Override
					public void successfully(DzgResponse response) {
						dismissWaitDialog();
						if (response.successfully()) {
							//短信通知平台，更新工号申请数
							specialUpdateNum();
							showAlertDialog("恭喜你，工号申请成功！\n申请的工号为：" + response.body(), true);
						} else {
							showAlertDialog(response.error());
						}
					}

					@Override
					public void failed(Throwable throwable) {
						dismissWaitDialog();
						showAlertDialog(throwable.getMessage());
					}
				});
	}

	//短信通知平台，更新工号申请数
	private void specialUpdateNum() {
		JsonObject object = new JsonObject();
		object.addProperty("empCode", UserCache.get().getUserEmpCode());
		// Fire-and-forget: a success is ignored and an error is only logged, so the user is never
		// shown a failure from this call.
		DzgProvider.getDzgRestService().specialUpdateNum(RestConstant.parseJson(object))
				.as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this)))
				.subscribe(response -> {
				}, throwable -> Timber.e(throwable));
	}
}
