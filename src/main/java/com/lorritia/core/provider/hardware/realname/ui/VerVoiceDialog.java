/*
 * Shows a dialog that cannot be dismissed by the user and that polls a voice-comparison service
 * for the voice number given to newInstance. onViewCreated starts voiceResult, which sends a
 * query; when the reply's status is WAITTING, another query follows 1600 ms later, up to three
 * queries in all. Every final outcome (pass, fail, error, giving up, or too many queries) hides
 * the progress bar, reports a boolean and a message through VerVoiceInquireCallBack, and dismisses
 * the dialog. The response handlers call the callback directly, so addVerVoiceInquireCallBack has
 * to run before a reply arrives.
 */
package com.lorritia.core.provider.hardware.realname.ui;

import android.app.Dialog;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.lifecycle.Lifecycle;

import autodispose2.AutoDispose;
import autodispose2.androidx.lifecycle.AndroidLifecycleScopeProvider;

import com.lorritia.core.R;
import com.lorritia.core.helper.InputHelper;
import com.lorritia.core.helper.JsonHelper;
import com.lorritia.core.helper.RestConstant;
import com.lorritia.core.provider.rest.kt.ResponseObserver;
import com.lorritia.core.provider.rest.kt.RestProvider;
import com.google.gson.JsonObject;
import com.obmemex.shared.helper.RestConstants;

import timber.log.Timber;

public class VerVoiceDialog extends AppCompatDialogFragment {
  private String mVoiceNo;
  /**
   * Number of the query about to be sent: 1, 2 and 3 each send a request, and when it reaches 4
   * voiceResult reports failure instead.
   */
  private int mQueryVoiceResultCount = 1;

  private ContentLoadingProgressBar mLoadingView;
  private TextView mMessageText;

  private VerVoiceInquireCallBack mInquireCallBack;

  /**
   * result is true only when the service returns result "OK"; msg is a short status text.
   */
  public interface VerVoiceInquireCallBack {
    void callBack(boolean result, String msg);
  }

  void addVerVoiceInquireCallBack(VerVoiceInquireCallBack callBack) {
    mInquireCallBack = callBack;
  }

  /**
   * The voice number is stored under "extra", the key onCreate reads it back from.
   */
  public static VerVoiceDialog newInstance(String voiceNo) {
    VerVoiceDialog fragment = new VerVoiceDialog();
    Bundle arg = new Bundle();
    arg.putString("extra", voiceNo);
    fragment.setArguments(arg);
    return fragment;
  }

  @Override
  public void onStart() {
    super.onStart();
    Dialog dialog = getDialog();
    // Without a dialog window there is nothing to size, so the cancel and width settings are
    // skipped.
    if (dialog == null || dialog.getWindow() == null) {
      return;
    }

    // 不能在点击界面外面取消，不能再返回键取消
    dialog.setCancelable(false);
    dialog.setCanceledOnTouchOutside(false);

    Window window = dialog.getWindow();
    window.setGravity(Gravity.CENTER);

    int orientation = getResources().getConfiguration().orientation;
    WindowManager.LayoutParams lp = window.getAttributes();
    // Width is half the screen in landscape and 80% otherwise; for example, a 1080 px wide
    // portrait screen gives 864 px.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      lp.width = getResources().getDisplayMetrics().widthPixels / 2;
    } else {
      lp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8);
    }
    window.setAttributes(lp);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setCancelable(false);

    if (getArguments() == null) {
      return;
    }

    mVoiceNo = getArguments().getString("extra");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
    // Removes the title and makes the window background transparent so only the inflated layout
    // shows.
    Dialog dialog = getDialog();
    if (dialog != null && dialog.getWindow() != null) {
      dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
      dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    return inflater.inflate(R.layout.fragment_vervoice, container, false);
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    mLoadingView = view.findViewById(R.id.load_progress);
    mMessageText = view.findViewById(R.id.message_text);

    AppCompatButton btnExecute = view.findViewById(R.id.execute_btn);

    // The button starts disabled; when clicked it gives up, reporting false with "语音识别放弃".
    btnExecute.setEnabled(false);
    btnExecute.setOnClickListener(v -> {
      if (mLoadingView != null) {
        mLoadingView.hide();
      }
      if (mInquireCallBack != null) {
        mInquireCallBack.callBack(false, "语音识别放弃");
      }

      dismissAllowingStateLoss();
    });

    voiceResult();
  }

  private void voiceResult() {
    // Stops a delayed re-query from running after the fragment has been dismissed, detached or
    // hidden.
    if (!isAdded() || isDetached() || isHidden()) {
      return;
    }

    if (mQueryVoiceResultCount > 3) {
      mLoadingView.hide();
      if (mInquireCallBack != null) {
        mInquireCallBack.callBack(false, "语音识别失败");
      }

      dismissAllowingStateLoss();
    } else {
      // Shows the current attempt number through the query_voice_result_count string.
      mMessageText.setText(getString(R.string.query_voice_result_count, mQueryVoiceResultCount));

      mLoadingView.show();

      JsonObject data = new JsonObject();
      data.addProperty("searchNo", mVoiceNo);

      // Queries the face service's base URL; the call is disposed at this fragment's ON_DESTROY.
      RestProvider.createApiService(RestConstants.getFaceBaseUrl()).compareAudio(RestConstant.parseJson(data))
          .to(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
          .subscribe(new ResponseObserver<JsonObject>() {
            @Override
            public void successfully(JsonObject it) {
              String code = it.get("code").getAsString();
              // Any code other than "1000" ends with failure.
              if (InputHelper.equals("1000", code)) {
                // The data member must be present and parse as JSON; otherwise the check ends with
                // failure.
                if (it.has("data") && JsonHelper.isJson(it.get("data").toString())) {
                  JsonObject voiceData = it.get("data").getAsJsonObject();
                  String result = voiceData.get("result").getAsString();

                  // result is compared ignoring case, so "ok" also passes.
                  if (InputHelper.equalsIgnoreCase(result, "OK")) {
                    mLoadingView.hide();

                    mInquireCallBack.callBack(true, "语音识别通过");

                    dismissAllowingStateLoss();
                  } else {
                    // 当然这里处在待查阶段
                    String status = voiceData.get("status").getAsString();
                    // The retry is posted on mMessageText, so it runs on the main thread; the
                    // counter goes up before voiceResult re-checks it against the limit of 3.
                    if (InputHelper.equalsIgnoreCase(status, "WAITTING")) {
                      mMessageText.postDelayed(() -> {
                        mQueryVoiceResultCount++;
                        Timber.d("---------开始第 " + mQueryVoiceResultCount + " 次查询");
                        voiceResult();
                      }, 1600);
                    } else {
                      // Any status other than WAITTING, together with a result that is not OK,
                      // counts as not passed.
                      mLoadingView.hide();

                      mInquireCallBack.callBack(false, "语音识别未通过");

                      dismissAllowingStateLoss();
                    }
                  }
                } else {
                  mLoadingView.hide();

                  mInquireCallBack.callBack(false, "语音识别失败");

                  dismissAllowingStateLoss();
                }
              } else {
                mLoadingView.hide();

                mInquireCallBack.callBack(false, "语音识别失败");

                dismissAllowingStateLoss();
              }
            }

            @Override
            public void failed(Throwable it) {
              // A failed request reports "语音识别异常", which is kept separate from an explicit
              // non-pass.
              mLoadingView.hide();

              mInquireCallBack.callBack(false, "语音识别异常");

              dismissAllowingStateLoss();
            }
          });
    }
  }
}
