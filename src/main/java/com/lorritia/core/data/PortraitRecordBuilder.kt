/*
 * Collects BossPortraitRecord entries, each tagged with a type letter, in one process-wide list
 * that outlives each call. builderVerified empties the list before adding D and E. builderPortrait
 * (A) and builderYouth (B, C) only append. So builderVerified has to run first, or it wipes
 * earlier entries.
 */
package com.lorritia.core.data

import com.lorritia.core.data.dao.BossPortraitRecord
import com.lorritia.core.helper.InputHelper
import com.obmemex.model.VerifiedExtra

object PortraitRecordBuilder {

  /**
   * 记录个人人像详细信息
   */
  private val portraitRecords = mutableListOf<BossPortraitRecord>()

  /**
   * 记录未成年人人像信息（类型 B、C）
   */
  @JvmStatic
  fun builderYouth(regNumber: String?, inputYouthIdNumber: String?, extra: VerifiedExtra?) {
    // A regNumber that InputHelper.isEmpty reports as empty, or a null extra, skips the call
    // silently and leaves the list untouched.
    if (InputHelper.isEmpty(regNumber) || extra == null) {
      return
    }
    portraitRecords.add(
        BossPortraitRecord(
            regNumber, extra.portraitAccept, "B",
            inputYouthIdNumber, extra.businessExtra.useSmallPer
        )
    )
    portraitRecords.add(
        BossPortraitRecord(
            regNumber, extra.portraitAccept, "C",
            inputYouthIdNumber, extra.businessExtra.useSmallPer
        )
    )
  }

  /**
   * 记录证件详细信息
   */
  @JvmStatic
  fun builderVerified(regNumber: String?, extra: VerifiedExtra?) {
    if (InputHelper.isEmpty(regNumber) || extra == null) {
      return
    }
    // Clearing here starts a fresh batch, so builderVerified followed by builderPortrait yields
    // [D, E, A].
    portraitRecords.clear()
    val fileCode = extra.videoAccept
    portraitRecords.add(
      BossPortraitRecord(
          regNumber, extra.businessExtra.workNoPortraitId, "D",
          extra.identityNumber, extra.businessExtra.useSmallPer
      )
    )
    // Every ".mp4" in the video code is removed, so "abc.mp4" is stored as "abc".
    portraitRecords.add(
      BossPortraitRecord(
          regNumber, fileCode.replace(".mp4", ""), "E",
          extra.identityNumber, extra.businessExtra.useSmallPer
      )
    )
  }

  /**
   * 记录个人人像详细信息
   */
  @JvmStatic
  fun builderPortrait(
    regNumber: String?,
    extra: VerifiedExtra?
  ) {
    if (InputHelper.isEmpty(regNumber) || extra == null) {
      return
    }
    portraitRecords.add(
        BossPortraitRecord(
            regNumber, extra.portraitAccept, "A",
            extra.identityNumber, extra.businessExtra.useSmallPer
        )
    )
  }

  @JvmStatic
  fun get(): MutableList<BossPortraitRecord> {
    // Returns the live list, not a copy, so later builder or clear calls change what the caller
    // holds.
    return portraitRecords
  }

  @JvmStatic
  fun clear() {
    portraitRecords.clear()
  }

}
