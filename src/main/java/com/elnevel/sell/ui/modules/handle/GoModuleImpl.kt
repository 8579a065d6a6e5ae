package com.elnevel.sell.ui.modules.handle

import android.app.Activity
import android.content.Intent
import android.webkit.URLUtil
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.elnevel.sell.ui.modules.campus.CampusOpenCardActivity
import com.elnevel.sell.ui.modules.campus.dump.DumpActivity
import com.elnevel.sell.ui.modules.campus.opencard.CampusCardActivity
import com.elnevel.sell.ui.modules.changecard.ReplaceCardActivity
import com.elnevel.sell.ui.modules.empcode.EmpCodeRealnameActivity
import com.elnevel.sell.ui.modules.empcode.create.CreateEmpCodeActivity
import com.elnevel.sell.ui.modules.handle.more.MoreModuleActivity
import com.elnevel.sell.ui.modules.litetest.MtLiteTestActivity
import com.elnevel.sell.ui.modules.opencard.OpenCardActivity
import com.elnevel.sell.ui.modules.pauserecover.PauseRecoverActivity
import com.elnevel.sell.ui.modules.preselection.PreSelectionActivity
import com.elnevel.sell.ui.modules.problemticket.ProblemTicketActivity
import com.elnevel.sell.ui.modules.simcard.merge.EnterNetworkActivity
import com.elnevel.sell.ui.modules.simcard.multiple.MultipleActivity
import com.elnevel.sell.ui.modules.simcard.physicalcard.PhysicalCardActivity
import com.elnevel.sell.ui.modules.simcard.write.DiffSimPhonePoolActivity
import com.elnevel.sell.ui.modules.transfernet.Transfer2Activity
import com.elnevel.sell.ui.modules.transfernet.TransferNetActivity
import com.elnevel.sell.ui.modules.user.ChannelInfoActivity
import com.elnevel.sell.ui.modules.web.JKWebActivity
import com.elnevel.sell.ui.modules.web.XWebActivity
import com.elnevel.sell.ui.modules.ydt.YdtActivity
import com.google.gson.JsonObject
import com.lorritia.core.helper.DzgConstant
import com.lorritia.core.helper.DzgGlobal
import com.lorritia.core.helper.H5Helper
import com.lorritia.core.provider.hardware.realname.VerifiedView
import com.lorritia.core.provider.prefs.UserPrefs
import com.lorritia.core.provider.rest.kt.RestProvider
import com.obmemex.shared.helper.RestConstants
import com.obmemex.shared.helper.ext.autoDispose
import com.obmemex.shared.helper.ext.dialog
import com.obmemex.shared.helper.ext.loading
import com.obmemex.shared.helper.prefs.PrefsHelper
import com.lxj.xpopup.XPopup
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import timber.log.Timber

/**
 * Opens a module of the module grid (办理 page, linkage page, second-level and "more" pages).
 *
 * [goModule] first asks for the customer-number authorisation when the module supports it
 * ([ModuleAuthDialog]), then checks whether the clerk must prove with his ID card that he is the
 * holder of his 工号 ([VerModuleObserver], at most once a day), and finally [goVerModule] routes
 * the module by its remark code: native modules open their screen with the module extras
 * (module_id, module_name, module_group_name, module_remark), URL modules fetch their entry URL
 * first, and anything else with a link opens in [XWebActivity].
 */
class GoModuleImpl(val activity: AppCompatActivity) {

  var mModuleId: String = ""
  var mModuleRemark: String = ""
  var mModuleName: String = ""
  var mModuleGroupId: String = ""
  var mModuleGroupName: String = ""
  var mModuleLinkUrl: String = ""

  /** True while the clerk-ID check still has to be passed for the current module. */
  var hasClerkIdVerEnabled: Boolean = true

  /** ID-card reader used for the clerk-ID check; created on first use and then reused. */
  var mVerifiedView: VerifiedView? = null

  /**
   * Entry from a module tap. [supportAuth] asks for the customer-number authorisation first.
   */
  fun goModule(
    supportAuth: Boolean,
    groupId: String?,
    groupName: String?,
    name: String?,
    remark: String?,
    id: String?,
    linkUrl: String?
  ) {
    mModuleGroupId = groupId ?: ""
    mModuleGroupName = groupName ?: ""
    mModuleName = name ?: ""
    mModuleRemark = remark ?: ""
    mModuleId = id ?: ""
    mModuleLinkUrl = linkUrl ?: ""
    Timber.d("goModule remark:%s id:%s name:%s auth:%s", mModuleRemark, mModuleId, mModuleName, supportAuth)

    DzgGlobal.get().setModuleId(mModuleId)
    DzgGlobal.get().setModuleName(mModuleName)
    DzgGlobal.get().setParentModuleName(mModuleGroupName)

    if (supportAuth) {
      queryAuth()
    } else {
      verModule(mModuleRemark)
    }
  }

  /**
   * Checks whether the number authorised last time is still authorised; the dialog then either
   * shows it as authorised or asks for an SMS code.
   */
  private fun queryAuth() {
    val lastNumber = PrefsHelper.sPrefsLoader.getString("auth_number_", "") as String
    if (lastNumber.isEmpty()) {
      showAuthDialog(
        false, moduleRemark = mModuleRemark, moduleId = mModuleId,
        moduleLinkUrl = mModuleLinkUrl, moduleGroupName = mModuleGroupName, moduleName = mModuleName
      )
      return
    }
    activity.loading("核验中...")
    val body = JsonObject()
    body.addProperty("phoneNo", lastNumber)
    body.addProperty("loginNo", UserPrefs.getEmpCode())
    RestProvider.normalApiService.queryModuleAuth(RestConstants.toBody(body))
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(activity.lifecycle)
      .subscribe(
        GoModuleImplGoModuleObserver(
          this, mModuleRemark, mModuleId, mModuleLinkUrl, mModuleGroupName, mModuleName
        )
      )
  }

  /**
   * Shows the customer-number authorisation; the module goes on once a number is confirmed.
   */
  fun showAuthDialog(
    authFlag: Boolean,
    moduleRemark: String,
    moduleId: String,
    moduleLinkUrl: String,
    moduleGroupName: String,
    moduleName: String
  ) {
    mModuleRemark = moduleRemark
    mModuleId = moduleId
    mModuleLinkUrl = moduleLinkUrl
    mModuleGroupName = moduleGroupName
    mModuleName = moduleName
    val dialog = ModuleAuthDialog(activity, authFlag) { phone ->
      DzgGlobal.get().setModuleAuthPhone(phone)
      verModule(moduleRemark)
    }
    XPopup.Builder(activity)
      .dismissOnTouchOutside(false)
      .asCustom(dialog)
      .show()
  }

  /**
   * Asks the server whether this clerk must pass the clerk-ID check for the module.
   */
  private fun verModule(remark: String) {
    if (!findVerClerkIdModule(remark)) {
      goVerModule(remark)
      return
    }
    activity.loading()
    RestProvider.normalApiService.verifyClerkId(UserPrefs.getUsername(), remark)
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(activity.lifecycle)
      .subscribe(VerModuleObserver(this, remark))
  }

  /**
   * Modules in which the clerk handles a customer's real-name business; only these may need the
   * clerk-ID check.
   */
  fun findVerClerkIdModule(remark: String): Boolean {
    return VER_CLERK_ID_MODULES.any { it.equals(remark, true) }
  }

  /**
   * Sends the ID number read from the clerk's card; a match lets the module open.
   */
  fun verClerkId(identityNumber: String) {
    activity.loading("工号核验中...")
    val body = JsonObject()
    body.addProperty("phoneNo", UserPrefs.getUsername())
    body.addProperty("loginNo", UserPrefs.getEmpCode())
    body.addProperty("idCardNo", identityNumber)
    body.addProperty("businessCode", mModuleRemark)
    RestProvider.normalApiService.verifyUserId(RestConstants.toBody(body))
      .observeOn(AndroidSchedulers.mainThread())
      .autoDispose(activity.lifecycle)
      .subscribe(GoModuleImplVerClerkIdObserver(this))
  }

  /**
   * Opens the module after all checks, chosen by its remark code.
   */
  fun goVerModule(remark: String) {
    val code = remark.lowercase()
    DzgGlobal.get().setModuleId(mModuleId)
    DzgGlobal.get().setModuleName(mModuleName)
    DzgGlobal.get().setParentModuleName(mModuleGroupName)

    val target: Class<out Activity>? = when (code) {
      CODE_SMKK, CODE_XYSMKK -> OpenCardActivity::class.java
      CODE_XYSK -> CampusCardActivity::class.java
      CODE_SC_XHRW -> EnterNetworkActivity::class.java
      CODE_SKXH, CODE_LHXH -> PhysicalCardActivity::class.java
      CODE_XSYX -> PreSelectionActivity::class.java
      CODE_DHKKH -> MultipleActivity::class.java
      CODE_JQMCY, CODE_JQMCYZT -> TransferNetActivity::class.java
      CODE_XYYXGH -> CreateEmpCodeActivity::class.java
      CODE_GHSM -> EmpCodeRealnameActivity::class.java
      CODE_BHKXK -> ReplaceCardActivity::class.java
      CODE_TFJ -> PauseRecoverActivity::class.java
      CODE_HKGH -> Transfer2Activity::class.java
      CODE_YDHK -> DiffSimPhonePoolActivity::class.java
      CODE_BZSD -> DumpActivity::class.java
      CODE_WCNKH -> CampusOpenCardActivity::class.java
      CODE_YDT -> YdtActivity::class.java
      CODE_QDXXCJ -> ChannelInfoActivity::class.java
      CODE_WTGDZG -> ProblemTicketActivity::class.java
      CODE_WLSJCJ -> MtLiteTestActivity::class.java
      CODE_EJMK -> SecondModuleActivity::class.java
      CODE_CLIENT_MORE -> MoreModuleActivity::class.java
      else -> null
    }
    if (target != null) {
      val intent = Intent(activity, target)
      intent.putExtras(
        bundleOf(
          "module_id" to mModuleId,
          "module_name" to mModuleName,
          "module_group_id" to mModuleGroupId,
          "module_group_name" to mModuleGroupName,
          "module_remark" to remark,
          "campus_module" to (code == CODE_XYSMKK),
          "good_number" to (code == CODE_LHXH)
        )
      )
      activity.startActivity(intent)
      return
    }

    when (code) {
      CODE_SEARCH -> {
        if (mModuleLinkUrl.isEmpty()) {
          activity.startActivity(Intent(activity, LinkageSearchActivity::class.java))
        } else {
          goWeb(mModuleLinkUrl)
        }
      }
      CODE_JTYWJJ -> {
        activity.loading()
        RestProvider.normalApiService.getJjUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplFamilyUrlObserver(this))
      }
      CODE_JKFWZX -> {
        activity.loading()
        RestProvider.normalApiService.getJkEntryUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplJiaKeUrlObserver(this))
      }
      CODE_XYJKFWZX -> {
        activity.loading()
        RestProvider.normalApiService.getJkSchoolUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplJiaKeEntrySchoolUrlObserver(this))
      }
      CODE_JKMS -> {
        activity.loading()
        val body = JsonObject()
        body.addProperty("empCode", UserPrefs.getEmpCode())
        body.addProperty("phoneNo", UserPrefs.getUsername())
        RestProvider.normalApiService.getJkUrl(RestConstants.toBody(body))
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplGetJiaKeUrl2Observer(this))
      }
      CODE_SIM_INVENTORY -> {
        activity.loading()
        RestProvider.normalApiService.getSimInventoryUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplGetSimInventoryUrlObserver(this))
      }
      CODE_XP -> {
        activity.loading()
        RestProvider.normalApiService.getXpUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplGetXpUrlObserver(this))
      }
      CODE_ZNZ -> {
        activity.loading()
        RestProvider.normalApiService.getZnzUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplGetZnzUrlObserver(this))
      }
      CODE_PH -> {
        activity.loading()
        RestProvider.normalApiService.getPhUrl()
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplPhUrlObserver(this))
      }
      CODE_ZZ -> {
        activity.loading()
        RestProvider.normalApiService.getZzUrl(UserPrefs.getEmpCode())
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplUserZZUrlObserver(this))
      }
      CODE_YPT -> {
        activity.loading()
        RestProvider.normalApiService.getYptUrl(UserPrefs.getEmpCode(), UserPrefs.getUsername())
          .observeOn(AndroidSchedulers.mainThread())
          .autoDispose(activity.lifecycle)
          .subscribe(GoModuleImplGoCluRemarkObserver(this))
      }
      else -> {
        if (mModuleLinkUrl.isNotEmpty()) {
          goWeb(mModuleLinkUrl)
        } else {
          activity.dialog("当前版本暂不支持【$mModuleName】，请升级到最新版本后使用！")
        }
      }
    }
  }

  /**
   * Opens a 家客 (home broadband) page in [JKWebActivity], which also offers the card readers
   * to the page.
   */
  fun goJkWeb(url: String) {
    if (url.isEmpty()) {
      activity.dialog("家客页面地址为空！")
      return
    }
    val intent = Intent(activity, JKWebActivity::class.java)
    intent.putExtras(bundleOf("web_url" to url, "module_id" to mModuleId))
    activity.startActivity(intent)
  }

  private fun goWeb(linkUrl: String) {
    val url = if (URLUtil.isNetworkUrl(linkUrl)) linkUrl else H5Helper.parseWebUrl(linkUrl)
    val intent = Intent(activity, XWebActivity::class.java)
    intent.putExtras(bundleOf("web_url" to url, "module_id" to mModuleId))
    activity.startActivity(intent)
  }

  companion object {
    const val CODE_SEARCH = "go://search"
    const val CODE_CLIENT_MORE = "dzg://clientmore"
    val CODE_SMKK: String = DzgConstant.MODULE_CODE_SMKK
    val CODE_XYSMKK: String = DzgConstant.MODULE_CODE_XYSMKK
    val CODE_XYSK: String = DzgConstant.MODULE_CODE_XYSK
    val CODE_SC_XHRW: String = DzgConstant.MODULE_SC_XHRW
    val CODE_SKXH: String = DzgConstant.MODULE_CODE_SKXH
    val CODE_LHXH: String = DzgConstant.MODULE_CODE_LHXH
    val CODE_DHKKH: String = DzgConstant.MODULE_CODE_DHKKH
    const val CODE_XSYX = "dzg://xsyx"
    const val CODE_JQMCY = "dzg://jqmcy"
    const val CODE_JQMCYZT = "dzg://jqmcyzt"
    const val CODE_XYYXGH = "dzg://xyyxgh"
    const val CODE_GHSM = "dzg://ghsm"
    const val CODE_BHKXK = "dzg://bhkxk"
    const val CODE_TFJ = "dzg://tfj"
    /** 过户 (its business code is DzgConstant.BUSINESS_CODE_HKGH) */
    const val CODE_HKGH = "dzg://hkgh"
    /** 异地号卡 */
    const val CODE_YDHK = "dzg://ydhk"
    /** 帮战甩单 (business codes DzgConstant.BUSINESS_CODE_BZSD_*) */
    const val CODE_BZSD = "dzg://bzsd"
    /** 未成年人开户预约 (business code DzgConstant.BUSINESS_CODE_WCNKH) */
    const val CODE_WCNKH = "dzg://wcnkh"
    /** 一点通视频补录 */
    const val CODE_YDT = "dzg://ydt"
    /** 渠道信息采集 */
    const val CODE_QDXXCJ = "dzg://qdxxcj"
    /** 问题工单整改 */
    const val CODE_WTGDZG = "dzg://wtgdzg"
    /** 网络数据采集 */
    const val CODE_WLSJCJ = "dzg://wlsjcj"
    /** A module whose children the server lists (二级模块) */
    const val CODE_EJMK = "dzg://ejmk"
    const val CODE_JTYWJJ = "dzg://jtywjj"
    const val CODE_JKFWZX = "dzg://jkfwzx"
    const val CODE_XYJKFWZX = "dzg://xyjkfwzx"
    const val CODE_JKMS = "dzg://jkms"
    const val CODE_SIM_INVENTORY = "dzg://siminventory"
    const val CODE_XP = "dzg://xp"
    const val CODE_ZNZ = "dzg://znz"
    const val CODE_PH = "dzg://ph"
    const val CODE_ZZ = "dzg://zz"
    const val CODE_YPT = "dzg://ypt"

    /** Native modules in which the clerk handles real-name business for a customer. */
    private val VER_CLERK_ID_MODULES: List<String> = listOf(
      DzgConstant.MODULE_CODE_SMKK, DzgConstant.MODULE_CODE_XYSMKK, DzgConstant.MODULE_CODE_XYSK,
      DzgConstant.MODULE_SC_XHRW, DzgConstant.MODULE_CODE_SKXH, DzgConstant.MODULE_CODE_LHXH,
      DzgConstant.MODULE_CODE_DHKKH, CODE_XSYX, CODE_JQMCY, CODE_GHSM, CODE_BHKXK, CODE_TFJ
    )
  }
}
