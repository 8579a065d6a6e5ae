/*
 * Holds the order data shared by the SIM-card sale screens, plus one check that gates submission.
 * Subclasses fill the package-private fields (phone number, SIM number, fees, chosen package,
 * verified identity, draft id), and the companion state saver keeps them across recreation.
 * checkNull first validates the extra form fields that the current selection mode requires, but
 * only when a form binding is given. It then requires a verified identity in mResult. Each failed
 * check shows a toast and returns false, so the caller skips submitting.
 */
package com.elnevel.sell.ui.modules.simcard.pay;

import com.elnevel.sell.R;
import com.elnevel.sell.databinding.MergeSimTablayoutBinding;
import com.elnevel.sell.ui.base.BaseFrameActivity;
import com.lorritia.core.helper.AppHelper;
import com.lorritia.core.helper.InputHelper;
import com.hjq.toast.Toaster;
import com.obmemex.model.IdentityCard;
import com.obmemex.model.TariffItem;
import com.obmemex.model.VerifiedExtra;

/**
 * 支付的一些操作
 */
public abstract class CoreSimActivity extends BaseFrameActivity {
    String mRegNumber = "";
    String mSimCardNo = "";
    String mSimFee;
    /**
     * Default payment id; the OAO subclass sets the same value again before use.
     */
    int mPaymentId = 15;
    String mOrderAmount;
    TariffItem mChoosePkg;
    int mChooseFreeCut = 0;
    /**
     * Verified identity card; while it is null, checkNull blocks submission.
     */
    IdentityCard mResult;
    String mSubmitOrderType;
    VerifiedExtra mVerifiedExtra;
    /**
     * Picks which form fields checkNull validates: 1 none, 2 the three student fields, 3 the two
     * certificate fields; any other value skips the form checks.
     */
    int mUseSelectMode = 1;
    int mUseBusinessType;
    /**
     * Empty means a new order; a non-empty id marks continuing a saved draft.
     */
    String mDraftBoxId = "";

    public boolean checkNull(MergeSimTablayoutBinding include) {
        // A null binding skips all form checks, leaving only the identity check below.
        if (include != null) {
            switch (mUseSelectMode) {
                case 1:
                    break;
                case 2:
                    // Checks run in order and stop at the first failure, so only one toast is
                    // shown per call.
                    if (InputHelper.isEmpty(InputHelper.toString(include.youthNameEdit.getInputView()))) {
                        Toaster.show("请输入有效的学生姓名");
                        return false;
                    }
                    // Unlike the other fields, the ID number must pass format validation, not just
                    // be non-empty.
                    if (!InputHelper.isIdentificationNumber(InputHelper.toString(include.youthIdnumberEdit.getInputView()))) {
                        Toaster.show("请输入有效的学生身份证号");
                        return false;
                    }
                    if (InputHelper.isEmpty(InputHelper.toString(include.youthAddressEdit.getInputView()))) {
                        Toaster.show("请输入有效的学生户口簿地址");
                        return false;
                    }
                    break;
                case 3:
                    // These two fields pass the edit views directly instead of going through
                    // getInputView.
                    if (InputHelper.isEmpty(InputHelper.toString(include.loveIdEdit))) {
                        Toaster.show("请输入残疾证编号");
                        return false;
                    }
                    if (InputHelper.isEmpty(InputHelper.toString(include.loveAddressEdit))) {
                        Toaster.show("请输入残疾证地址");
                        return false;
                    }
                    break;
            }
        }
        // In a debuggable build, mResult is overwritten with a fixed sample identity before the
        // null check, so the check passes there.
        if (AppHelper.isDebuggable()) {
            mResult = new IdentityCard();
            mResult.setAddress("示例省示例市示例镇示例村1组");
            mResult.setName("测试用户");
            mResult.setIdentityNumber("110101199001010000");
            mResult.setBirthday("19900101");
            mResult.setGender("女");
            mResult.setIssued("示例市公安局");
            mResult.setEthnic("汉");
            mResult.setValidityPeriod("20170714-20370714");
        }
        if (mResult == null) {
            Toaster.show(getString(R.string.first_realname_verify));
            return false;
        }
        return true;
    }
}
