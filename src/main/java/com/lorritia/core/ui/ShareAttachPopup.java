package com.lorritia.core.ui;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import com.lorritia.core.R;
import com.lorritia.core.databinding.ShareBubbleDialogBinding;
import com.lorritia.core.interfaces.OnShareItemClickListener;
import com.lxj.xpopup.core.BubbleAttachPopupView;

/**
 * Bubble menu of share ways (poster, QR code, share, short link) shown at an anchor view. A tap
 * closes the menu and reports the tapped entry's view id.
 */
public class ShareAttachPopup extends BubbleAttachPopupView {
    private int mShareWay;
    private Consumer<Integer> mCallback;
    private OnShareItemClickListener mListener;

    public ShareAttachPopup(@NonNull Context context) {
        super(context);
    }

    /** Menu for shareWay; callback gets the id of the tapped entry. */
    public ShareAttachPopup(@NonNull Context context, int shareWay, Consumer<Integer> callback) {
        super(context);
        mShareWay = shareWay;
        mCallback = callback;
    }

    public void setOnShareItemClickListener(int shareWay, OnShareItemClickListener listener) {
        mShareWay = shareWay;
        mListener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.share_bubble_dialog;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        ShareBubbleDialogBinding binding = ShareBubbleDialogBinding.bind(getPopupImplView());
        binding.posterBtn.setText("生成海报");
        binding.qrCodeBtn.setText("二维码分享");
        binding.shareBtn.setText("链接分享");
        binding.shortLinkBtn.setText("复制短链接");
        View.OnClickListener click = v -> dismissWith(() -> {
            if (mCallback != null) mCallback.accept(v.getId());
            if (mListener != null) mListener.onShareItemClick(v, mShareWay);
        });
        binding.posterBtn.setOnClickListener(click);
        binding.qrCodeBtn.setOnClickListener(click);
        binding.shareBtn.setOnClickListener(click);
        binding.shortLinkBtn.setOnClickListener(click);
    }
}
