/*
 * Shows a full-screen dialog that cannot be cancelled and holds one ID card record taken from the
 * arguments, with the card number partly masked. onCreateView binds the views and reads the
 * record, and onActivityCreated, which runs later, fills the text views from it. Only the done
 * button closes the dialog, and it then hands the same record to the registered callback, if there
 * is one.
 */
package com.elnevel.sell.ui.fragments;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.mobstat.StatService;
import com.elnevel.sell.R;
import com.elnevel.sell.data.model.IDCard;

public class IDDataFragment extends DialogFragment {
    @BindView(R.id.header_pic)
    AppCompatImageView mHeaderPic;
    @BindView(R.id.indentity_card_txt)
    AppCompatTextView mIndentityCardTxt;
    @BindView(R.id.name_txt)
    AppCompatTextView mNameTxt;
    @BindView(R.id.gender_txt)
    AppCompatTextView mGenderTxt;
    @BindView(R.id.birthday_txt)
    AppCompatTextView mBirthdayTxt;
    @BindView(R.id.address_txt)
    AppCompatTextView mAddressTxt;
    @BindView(R.id.issued_txt)
    AppCompatTextView mIssuedTxt;
    @BindView(R.id.data_txt)
    AppCompatTextView mDataTxt;

    /**
     * Stays null when the "ID_CARD" argument holds nothing, and then every text view is left
     * unset.
     */
    private IDCard.Result mIDCard;
    /**
     * Optional, and read only when the done button is pressed, so it can be set at any time before
     * that.
     */
    private ShowIDCardCallBack mShowCallBack = null;

    public void setOnShowIDCardCallBack(ShowIDCardCallBack callBack) {
        mShowCallBack = callBack;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the onPause call below so the statistics service can time how long this
        // screen is visible.
        StatService.onResume(getActivity());
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(getActivity());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back presses and outside touches do not dismiss the dialog.
        setCancelable(false);
        setStyle(DialogFragment.STYLE_NORMAL,android.R.style.Theme_NoTitleBar);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // getDialog() is null when the fragment is embedded rather than shown as a dialog, so the
        // window tweaks are skipped then.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        View rootView = inflater.inflate(R.layout.fragment_iddata, container, false);
        ButterKnife.bind(this, rootView);
        // Arguments must be set before the dialog is shown, because getArguments() is used without
        // a null check.
        mIDCard = getArguments().getParcelable("ID_CARD");
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mIDCard != null) {
            if (mIDCard.getHeader() != null) {
                mHeaderPic.setImageBitmap(mIDCard.getHeader());
            }
            // Mask every digit except the first and last four
            mIndentityCardTxt.setText(
                    "公民身份证号码：" + "\n" + mIDCard.getIndentityCard().replaceAll(
                            "(?<=\\d{4})\\d(?=\\d{4})", "*"
                    )
            );
            // The card number above has each digit with four digits on both sides replaced by '*',
            // so 123456789012 becomes 1234****9012.
            mNameTxt.setText("姓名：" + mIDCard.getName());
            mBirthdayTxt.setText("生日：\t\t\t" + mIDCard.getBirthday());
            mGenderTxt.setText("性别：" + "\t\t\t" + mIDCard.getGender() + "\t\t\t\t\t\t\t\t\t\t\t"
                    + "\t名族：" + "\t\t\t" + mIDCard.getNational());
            mAddressTxt.setText("住址：\t\t\t" + mIDCard.getAddress());
            mIssuedTxt.setText("签发机关：\t\t\t" + mIDCard.getIssued());
            mDataTxt.setText("有效日期：\t\t\t" + mIDCard.getTermOfValidity());
        }
    }

    @OnClick(R.id.done_btn)
    public void onClick() {
        // dismissAllowingStateLoss lets a click after onSaveInstanceState avoid an exception; the
        // callback then receives the record, which may be null.
        dismissAllowingStateLoss();
        if (mShowCallBack != null) {
            mShowCallBack.callback(mIDCard);
        }
    }


    /**
     * Receives the shown record once the user confirms with the done button.
     */
    public interface ShowIDCardCallBack {
        void callback(IDCard.Result idCard);
    }
}
