/*
 * Shows a full-screen popup where the user either picks a card-reading device or types identity
 * details by hand, and passes the result back through the callback. Tab 0 lists the devices in
 * items and offers the last-used device. Tab 1 shows a manual form whose fields change with the id
 * type the user picks. Tapping a device goes through the NFC or Bluetooth checks and a
 * confirmation dialog. Submitting the form runs the checks in order, builds an IdentityCard and
 * sends it. Every result is delivered inside dismissWith, so the callback runs after the popup
 * closes.
 */
package com.lorritia.core.provider.hardware.realname

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.nfc.NfcAdapter
import android.provider.Settings
import android.view.ViewGroup
import android.widget.LinearLayout
import com.lorritia.core.R
import com.lorritia.core.data.dao.IdTypeItem
import com.lorritia.core.databinding.FragmentFactoryBinding
import com.lorritia.core.helper.AppHelper
import com.lorritia.core.helper.InputHelper
import com.lorritia.core.helper.ViewHelper
import com.lorritia.core.interfaces.TabLayoutSelected
import com.lorritia.core.provider.hardware.realname.ui.adapters.DeviceAdapter
import com.google.android.material.datepicker.MaterialDatePicker
import com.google.android.material.tabs.TabLayout
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.toast.Toaster
import com.obmemex.model.FactoryItem
import com.obmemex.model.IdentityCard
import com.obmemex.model.SmallPerItem
import com.obmemex.shared.helper.DateHelper
import com.obmemex.shared.helper.JsonHelper
import com.obmemex.shared.helper.ext.*
import com.loper7.date_time_picker.dialog.CardDatePickerDialog
import com.lxj.xpopup.impl.FullScreenPopupView
import timber.log.Timber

/**
 * The callback gets (chosen device, typed card, history flag). Exactly one of the first two is
 * non-null, and the flag is true only when the user takes the last-used device shortcut. smallPer
 * is parsed as JSON and selectedSmallPer is searched as text; both only decide which id types are
 * offered.
 */
class IdFactoryDialog(
    val ctx: Context,
    val items: MutableList<FactoryItem> = arrayListOf(),
    private val selectedSmallPer: String = "",
    val smallPer: String = "",
    private val verIdentityNumber: String = "",
    private val youthCard: Boolean = false,
    val replace: Boolean = false,
    val callback: ((FactoryItem?, IdentityCard?, Boolean) -> Unit)? = null
) : FullScreenPopupView(ctx) {

    /**
     * Set in onCreate from popupImplView, so the binding getter throws if it is used before
     * onCreate.
     */
    private var _binding: FragmentFactoryBinding? = null
    private val binding get() = _binding!!

    /**
     * Index into the id type list built when the picker opens; it is passed back as the
     * preselected entry the next time the picker opens.
     */
    private var mSelectedIndex: Int = 0
    /**
     * Set by a tap in the device list or by the history button, then read by goToNfc and goToBle.
     */
    private var mSelectedItem: FactoryItem? = null
    private val mAdapter = DeviceAdapter()

    // Id types: 1 = identity card, 7 = household register, 4 = passport
    private var mSelectedIdType: Int = 1

    override fun getImplLayoutId(): Int = R.layout.fragment_factory

    /**
     * The first tab is added already selected before the listener is registered, so setupHistory
     * is called directly below. The listener only fires on later tab switches.
     */
    override fun onCreate() {
        super.onCreate()
        this._binding = FragmentFactoryBinding.bind(popupImplView)
        binding.rootView.padding(bottom = (context.navBarHeight + 10))

        val data = idTypeList
        with(binding) {
            tabLayout.addTab(tabLayout.newTab().setText("读证办理"), true)
            // With no allowed id types the tab bar is hidden and only the device list can be used,
            // because the manual tab is never added.
            tabLayout.showOrHide(data.isNotEmpty())
            if (data.isNotEmpty()) {
                tabLayout.addTab(tabLayout.newTab().setText("手输办理"))
                updateWidth()
                mSelectedIndex = 0
                // The form starts on the first allowed type. The list is built in the order
                // identity card, household register, passport, so it starts on the first of these
                // that is allowed.
                updateSelectIdTypeUi(data[0])
            }

            tabLayout.tabGravity = TabLayout.GRAVITY_CENTER
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
            recyclerView.adapter = mAdapter
            mAdapter.setNewInstance(items)
            ViewHelper.hideKeyboard(nameEdit)
        }
        setupHistory()
        binding.tabLayout.addOnTabSelectedListener(listener)
        // A preset identity number locks the field, so the form can only be sent for that number.
        if (verIdentityNumber.isNotEmpty()) {
            binding.idNumberEdit.setEnabled(false)
            binding.idNumberEdit.setTextTxt(verIdentityNumber)
        } else {
            binding.idNumberEdit.setEnabled(true)
        }
        mAdapter.setOnItemClickListener { _, _, i ->
            val item = mAdapter.getItem(i)
            mSelectedItem = item
            // Type 2 items go to the Bluetooth path. All other items go to NFC, with one device
            // name compared case-insensitively. For that name the built-in NFC check is skipped,
            // and it is only accepted when AppHelper.hasHodModel() is true.
            if (item.type == 2) {
                goToBle(false)
            } else {
                if ("恒鸿达M71".equals(item.name, true)) {
                    if (AppHelper.hasHodModel()) {
                        goToNfc(false)
                    } else {
                        Toaster.show("你当前的设备不是恒鸿达M71！")
                    }
                } else {
                    goToNfc(true)
                }
            }
        }

        binding.idtypeBtn.setThrottleClickListener {
            // The id type list is rebuilt on each tap, so its entries follow the current
            // constructor values.
            val idTypeItems = idTypeList.takeIf { it.isNotEmpty() }
            if (idTypeItems != null) {
                ctx.listDialog(
                    "证件类型",
                    idTypeItems.map { item -> item.name }.toTypedArray(),
                    { _, index ->
                        mSelectedIndex = index
                        updateSelectIdTypeUi(idTypeItems[index])
                    },
                    mSelectedIndex
                )
            }
        }
        binding.genderBtn.setThrottleClickListener {
            ViewHelper.hideKeyboard(binding.genderBtn)
            ctx.listDialog(
                "客户性别",
                arrayOf("男", "女"),
                { selection, _ ->
                    binding.genderBtn.setText(selection)
                }
            )
        }
        binding.birthdayBtn.setThrottleClickListener {
            selectCalendar(true)
        }
        binding.validityPeriodBtn.setThrottleClickListener {
            selectCalendar(false)
        }

        binding.nationalBtn.setThrottleClickListener {
            ViewHelper.hideKeyboard(binding.nationalBtn)
            ctx.listDialog(
                "客户名族",
                ctx.resources.getStringArray(R.array.national_values),
                { selection, _ ->
                    binding.nationalBtn.setText(selection)
                }
            )
        }

        binding.countryBtn.setThrottleClickListener {
            val countryDialog = ctx.customDialog(SelectCountryDialog(ctx) { code ->
                binding.countryBtn.setText(code)
            })
            countryDialog?.apply {
                isLightStatusBar(true)
            }
        }

        // In debuggable builds the form is pre-filled with sample values, so submit can be tried
        // without typing.
        if (AppHelper.isDebuggable()) {
            binding.nameEdit.setTextTxt("张三")
            binding.idNumberEdit.setTextTxt("110101199001011237")
            binding.addressEdit.setTextTxt("示例省示例市示例镇示例村1组")
            binding.agencyEdit.setTextTxt("江油市公安局")
            binding.genderBtn.setText("女")
            binding.birthdayBtn.setText("19881018")
            binding.validityPeriodBtn.setText("20370714")
            binding.nationalBtn.setText("汉族")
            binding.countryBtn.setText("澳大利亚")
            binding.remarkEdit.setTextTxt("测试专用数据，模拟")
        }
        // Checks run top to bottom and stop at the first failure with a toast. Passport (type 4)
        // checks the name byte length (3 to 72), a name that is not all digits, gender, birthday,
        // age of at least 16, country and a passport number of at least 6 bytes. The other types
        // check a name of at least 2 characters, an ethnic group and a valid identity number. All
        // types need an address of at least 16 bytes, an agency and a remark of at least 4
        // characters each, and a validity date.
        binding.submitBtn.setThrottleClickListener {
            val customerName = binding.nameEdit.inputView.inputValue
            var sex = binding.genderBtn.inputValue
            var birthday = binding.birthdayBtn.inputValue
            val national = binding.nationalBtn.inputValue
            val country = binding.countryBtn.inputValue
            // A blank identity number for passports makes the later length checks skip deriving a
            // birthday and gender, and makes the card take the passport number instead.
            val identityNumber = if (4 == mSelectedIdType) "" else binding.idNumberEdit.inputView.inputValue
            val passport = binding.passportNumberEdit.inputView.inputValue
            val address = binding.addressEdit.inputView.inputValue
            val agency = binding.agencyEdit.inputView.inputValue
            val validity = binding.validityPeriodBtn.inputValue
            val remark = binding.remarkEdit.inputView.inputValue

            if (4 != mSelectedIdType && customerName.length < 2) {
                Toaster.show("未填写有效的姓名")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && (InputHelper.getBytesLength(customerName) < 3 || InputHelper.getBytesLength(customerName) > 72)) {
                Toaster.show("客户姓名须大于等于3个且小于72个字节")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && InputHelper.isDigitsOnly(customerName)) {
                Toaster.show("客户姓名不能全为数字")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && sex.isEmpty()) {
                Toaster.show("您还未选择性别")
                return@setThrottleClickListener
            }

            if (4 == mSelectedIdType && birthday.isEmpty()) {
                Toaster.show("您还未选择生日")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && DateHelper.calculateAge(birthday) < 16) {
                Toaster.show("16岁以下不允许使用护照开户！[${DateHelper.calculateAge(birthday)}]")
                return@setThrottleClickListener
            }

            if (4 != mSelectedIdType && national.isEmpty()) {
                Toaster.show("您还未选择民族")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && country.isEmpty()) {
                Toaster.show("您还未选择国家")
                return@setThrottleClickListener
            }

            if (4 != mSelectedIdType && !InputHelper.isIdentificationNumber(identityNumber)) {
                Toaster.show("未填写有效身份证号")
                return@setThrottleClickListener
            }

            // Derive birthday and gender from the identity number
            if (identityNumber.length == 15) {
                // A 15-character number holds a two-digit year at positions 6–7, so "19" is
                // prefixed: "110101900101123" gives "19900101". This runs for non-passport types
                // whenever the field holds 15 or 18 characters, and it overwrites any picked
                // birthday and gender.
                birthday =
                    "19" + identityNumber.substring(6, 8) + identityNumber.substring(8, 10) + identityNumber.substring(
                        10,
                        12
                    )
                // Even means female ("女") and odd means male ("男"). Here the last three digits are
                // used, for example "...123" gives 123, which is odd, so male.
                sex = if (identityNumber.substring(identityNumber.length - 3).toInt() % 2 == 0) "女" else "男"
            } else if (identityNumber.length == 18) {
                // In an 18-character number the birth date sits at positions 6 to 13 and is
                // already yyyyMMdd, the same format as the date picker.
                birthday =
                    identityNumber.substring(6, 10) + identityNumber.substring(10, 12) + identityNumber.substring(
                        12,
                        14
                    )
                // The digits at positions 14 to 16 are used, which skips the final check
                // character. For "...0123X", 123 is odd, so male.
                sex = if (identityNumber.substring(
                        identityNumber.length - 4,
                        identityNumber.length - 1
                    ).toInt() % 2 == 0
                ) "女" else "男"
            }

            // Only reached if the number passed validation but was neither 15 nor 18 characters
            // long. Birthday and sex then keep the button values, which are hidden for
            // non-passport types.
            if (4 != mSelectedIdType && (birthday.isEmpty() || sex.isEmpty())) {
                Toaster.show("身份证号码非法，请检查!")
                return@setThrottleClickListener
            }
            if (4 == mSelectedIdType && InputHelper.getBytesLength(passport) < 6) {
                Toaster.show("证件号须大于等于6个字节")
                return@setThrottleClickListener
            }
            if (address.isEmpty() || InputHelper.getBytesLength(address) < 16) {
                Toaster.show("证件地址不能少于16个字节")
                return@setThrottleClickListener
            }
            if (agency.isEmpty() || agency.length < 4) {
                Toaster.show("未填写有效签证机关")
                return@setThrottleClickListener
            }
            if (validity.isEmpty()) {
                Toaster.show("您还未选择证件有效期")
                return@setThrottleClickListener
            }
            if (remark.isEmpty() || remark.length < 4) {
                Toaster.show("未填写有效手输原因")
                return@setThrottleClickListener
            }

            // The device is null, and the last field is the id type code as text: "1", "7" or "4".
            dismissWith {
                callback?.invoke(
                    null,
                    IdentityCard(
                        customerName,
                        if (!identityNumber.isEmpty()) identityNumber else passport,
                        sex,
                        national,
                        birthday,
                        address,
                        agency,
                        validity,
                        country,
                        remark,
                        mSelectedIdType.toString()
                    ),
                    false
                )
            }
        }
    }

    /**
     * checkNfc=false skips both the hardware check and the null-selection check and goes straight
     * to confirmation. The hardware check is also skipped on devices where AppHelper.hasHodModel()
     * is true.
     */
    private fun goToNfc(checkNfc: Boolean) {
        if (checkNfc) {
            if (!AppHelper.hasHodModel()) {
                val nfcAdapter = NfcAdapter.getDefaultAdapter(ctx)
                if (nfcAdapter == null) {
                    Toaster.show("你的设备不支持NFC功能！")
                    return
                }
                if (!nfcAdapter.isEnabled) {
                    // Choosing to enable only opens system settings and returns. The user has to
                    // tap the device again afterwards.
                    ctx.dialog("未启用NFC功能，是否立即开启？", {
                        ctx.launchSettings(
                            Settings.ACTION_NFC_SETTINGS,
                            "开启失败，请手动至系统设置内开启NFC功能"
                        )
                    }, {})
                    return
                }
            }
            if (mSelectedItem == null) {
                Toaster.show("请选择需要读证的设备")
                return
            }
        }
        ctx.dialog(
            "请确认选择的设备信息：\n设备类型：内置NFC" + "\n设备名称：${mSelectedItem?.name}\n设备特征：${mSelectedItem?.description}",
            {
                dismissWith {
                    callback?.invoke(mSelectedItem, null, false)
                }
            }, {})
    }

    /**
     * Bluetooth access is requested through XXPermissions only when the adapter is off. When it is
     * already on, nothing here requests it, hence the lint suppression.
     */
    @SuppressLint("MissingPermission")
    private fun goToBle(history: Boolean) {
        val mgr = ctx.getSystemService(Context.BLUETOOTH_SERVICE) as? BluetoothManager
        val manager = mgr?.adapter
        if (manager == null) {
            Toaster.show("你的设备不支持蓝牙功能！")
            return
        }

        if (!manager.isEnabled) {
            // When Bluetooth is off, the permission group is requested first and then the enable
            // request is launched. This flow does not continue to the device, so the user must tap
            // again once Bluetooth is on.
            ctx.dialog("未启用蓝牙功能，是否立即开启？", {
                XXPermissions.with(ctx).permission(Permission.Group.BLUETOOTH)
                    .request { _, all ->
                        if (all) {
                            ctx.launchSettings(BluetoothAdapter.ACTION_REQUEST_ENABLE)
                        } else {
                            Toaster.show("未允许蓝牙相关权限，无法继续")
                        }
                    }
            }, {})
            return
        }

        val item = this.mSelectedItem
        if (item == null) {
            Toaster.show("请选择需要读证的设备！")
            return
        }

        // The history path skips the confirmation dialog and reports true as the third callback
        // argument, so the caller can tell it apart from a fresh pick.
        if (history) {
            dismissWith {
                callback?.invoke(mSelectedItem, null, true)
            }
        } else {
            ctx.dialog(
                "请确认选择的设备信息：\n设备类型：外置蓝牙\n设备名称：${item.name}\n设备特征：${item.description}",
                {
                    dismissWith {
                        callback?.invoke(mSelectedItem, null, false)
                    }
                }, {}
            )
        }
    }

    /**
     * Position 0 shows the device list and brings back the history row, which setupHistory shows
     * or hides. Position 1 shows the form and always hides the history row, because it belongs to
     * device picking.
     */
    private val listener = object : TabLayoutSelected() {
        override fun selected(tab: TabLayout.Tab, text: CharSequence, position: Int) {
            binding.apply {
                inputLayout.showOrHide(position != 0)
                recyclerView.showOrHide(position == 0)
                if (position == 0) {
                    ctx.hideKeyboard(nameEdit)
                    setupHistory()
                } else if (position == 1) {
                    historyView.hide()
                    historyLine.hide()
                    replaceText.hide()
                }
            }
        }
    }

    /**
     * The history row is shown only when replace is false and a stored device exists. The label
     * and click handler are set either way, so they are ready when the row is later shown.
     */
    private fun setupHistory() {
        val historyDevice = VerifiedConstant.getHistoryDevice()
        binding.apply {
            historyView.showOrHide(!replace && historyDevice.isHistory)
            historyLine.showOrHide(!replace && historyDevice.isHistory)
            replaceText.showOrHide(!replace && historyDevice.isHistory)
            historyText.text = "上次使用设备：${historyDevice.name}"
            goHistory.setThrottleClickListener {
                // A FactoryItem is rebuilt from the stored code, name and description, so the
                // Bluetooth path sees it like a list pick.
                mSelectedItem = FactoryItem(
                    historyDevice.code,
                    historyDevice.name,
                    historyDevice.desc
                )
                goToBle(true)
            }
        }
    }

    /**
     * Gender and birthday pickers are shown only for passports; for other types both are derived
     * from the identity number on submit. Ethnic group and identity number swap with country and
     * passport number.
     */
    private fun updateSelectIdTypeUi(item: IdTypeItem) {
        mSelectedIdType = item.type
        binding.idtypeBtn.setText(InputHelper.toEmpty(item.name))
        val passport = 4 == mSelectedIdType

        binding.nationalView.showOrHide(!passport)
        binding.countryView.showOrHide(passport)
        binding.idNumberEdit.showOrHide(!passport)
        binding.passportNumberEdit.showOrHide(passport)

        binding.genderView.showOrHide(passport)
        binding.genderLine.showOrHide(passport)
        binding.birthdayView.showOrHide(passport)
        binding.birthdayLine.showOrHide(passport)
    }

    private val idTypeList: List<IdTypeItem>
        get() {
            val smallPerFindA0215A = smallPer.findBy("isOwnChannels")
            val smallPerFindA0215Dc = smallPer.findBy("a879")
            val smallPerFindA0215C = smallPer.findBy("1895c")
            val smallPerFindA0215T = smallPer.findBy("a882")
            val smallPerFindA0215P = InputHelper.contains(selectedSmallPer, "1895a")
            // Household register needs 1895c or a879. When isOwnChannels is absent, it also needs
            // a882. For example, isOwnChannels plus a879 allows it, while 1895c alone does not.
            val idCard =
                (smallPerFindA0215A && (smallPerFindA0215C || smallPerFindA0215Dc) || (!smallPerFindA0215A && (smallPerFindA0215C || smallPerFindA0215Dc) && smallPerFindA0215T))
            // Passport needs a879, plus a882 when isOwnChannels is absent, and is never offered
            // when youthCard is true. Identity card depends only on "1895a" appearing in
            // selectedSmallPer.
            val passport =
                ((smallPerFindA0215A && smallPerFindA0215Dc) || (!smallPerFindA0215A && smallPerFindA0215Dc && smallPerFindA0215T)) && !youthCard

            val result = mutableListOf<IdTypeItem>()
            if (smallPerFindA0215P) {
                result.add(IdTypeItem(1, "身份证"))
            }
            if (idCard) {
                result.add(IdTypeItem(7, "户口簿"))
            }
            if (passport) {
                result.add(IdTypeItem(4, "护照"))
            }
            return result
        }

    /**
     * Parses the receiver as a JSON list of SmallPerItem on every call, then matches the first
     * component case-insensitively. Each access to idTypeList parses smallPer four times.
     */
    private fun String.findBy(value: String): Boolean {
        return JsonHelper.toList(this, SmallPerItem::class.java).any {
            InputHelper.equalsIgnoreCase(value, it.component1())
        }
    }

    private fun selectCalendar(birthday: Boolean) {
        // Year, month and day columns
        val labels = mutableListOf<Int>()
        labels.add(0)
        labels.add(1)
        labels.add(2)
        val builder = CardDatePickerDialog.Builder(ctx)
        if (birthday) {
            // Birthdays can't be later than today and validity dates can't be earlier. Both limits
            // use today's date at UTC midnight from MaterialDatePicker.
            builder.setMaxTime(MaterialDatePicker.todayInUtcMilliseconds())
        } else {
            builder.setMinTime(MaterialDatePicker.todayInUtcMilliseconds())
        }

        builder.setOnCancel("取消")
            .setOnChoose("确定") {
                // Stored as yyyyMMdd, the same format as the birthday derived from an identity
                // number.
                val formatDate = DateHelper.format("yyyyMMdd", it)
                Timber.d("TimeSet：$formatDate")
                if (birthday) {
                    binding.birthdayBtn.setText(formatDate)
                } else {
                    binding.validityPeriodBtn.setText(formatDate)
                }
            }.setTitle(if (birthday) "您的生日" else "证件有效期截止日期")
        builder.setDisplayType(labels)
            .setDefaultTime(0)
            .setBackGroundModel(2)
            .showBackNow(false)
            .setTouchHideable(true)
            .setWrapSelectorWheel(false)
            .setThemeColor(ctx.color(R.color.accent))
            .build().show()
    }

    /**
     * Only tablets get a fixed 100 title width, applied to the picker row titles and to the input
     * fields. It is called only when the manual tab exists. One LayoutParams instance is shared by
     * all six titles.
     */
    private fun updateWidth() {
        if (AppHelper.isTablet) {
            val textWidth = 100.0f
            val param = LinearLayout.LayoutParams(textWidth.toInt().px, ViewGroup.LayoutParams.MATCH_PARENT)
            binding.idtypeTitle.setLayoutParams(param)
            binding.genderTitle.setLayoutParams(param)
            binding.birthdayTitle.setLayoutParams(param)
            binding.nationalTitle.setLayoutParams(param)
            binding.countryTitle.setLayoutParams(param)
            binding.validityPeriodTitle.setLayoutParams(param)

            binding.nameEdit.setTitleWidth(textWidth)
            binding.idNumberEdit.setTitleWidth(textWidth)
            binding.passportNumberEdit.setTitleWidth(textWidth)
            binding.addressEdit.setTitleWidth(textWidth)
            binding.agencyEdit.setTitleWidth(textWidth)
            binding.remarkEdit.setTitleWidth(textWidth)
        }
    }
}
