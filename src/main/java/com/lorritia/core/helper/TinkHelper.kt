package com.lorritia.core.helper

import android.util.Base64
import com.google.crypto.tink.Aead
import com.google.crypto.tink.CleartextKeysetHandle
import com.google.crypto.tink.JsonKeysetReader
import com.google.crypto.tink.KeysetHandle
import com.google.crypto.tink.PublicKeyVerify
import com.google.crypto.tink.aead.AeadConfig
import com.google.crypto.tink.signature.SignatureConfig
import com.lorritia.core.data.dao.Realname
import com.obmemex.model.IdentityCard
import timber.log.Timber
import java.io.InputStream
import java.nio.charset.StandardCharsets

/**
 * Checks and opens the card data that ID readers hand over: the payload (Base64 AEAD ciphertext)
 * comes with a Base64 signature over it. Keysets are read from the raw resources given.
 * Java callers get the card as Realname, Kotlin callers as IdentityCard.
 */
object TinkHelper {

  init {
    AeadConfig.register()
    SignatureConfig.register()
  }

  /** Whether sign is a valid signature of data under the keyset (public or private) in keyset. */
  @JvmStatic
  fun verify(keyset: InputStream, sign: String?, data: String?): Boolean {
    if (sign.isNullOrEmpty() || data.isNullOrEmpty()) {
      runCatching { keyset.close() }
      return false
    }
    return try {
      val handle = keyset.use { read(it) }
      val publicHandle = if (handle.keysetInfo.getKeyInfo(0).typeUrl.contains("PrivateKey")) {
        handle.publicKeysetHandle
      } else handle
      publicHandle.getPrimitive(PublicKeyVerify::class.java)
        .verify(Base64.decode(sign, Base64.DEFAULT), data.toByteArray(StandardCharsets.UTF_8))
      true
    } catch (e: Exception) {
      Timber.w(e, "verify failed")
      false
    }
  }

  /**
   * Decrypts data with the AEAD keyset and the associated data, and reads the card JSON.
   * keysetName / prefName name the reader's keyset (logged only; the keyset comes from the stream).
   */
  @JvmStatic
  @JvmName("decrypt")
  fun decryptRealname(
    keyset: InputStream,
    data: String?,
    associatedData: String,
    keysetName: String,
    prefName: String
  ): Realname? = JsonHelper.fromJson(open(keyset, data, associatedData, keysetName, prefName), Realname::class.java)

  @JvmSynthetic
  @JvmName("decryptIdentityCard")
  fun decrypt(
    keyset: InputStream,
    data: String?,
    associatedData: String,
    keysetName: String,
    prefName: String
  ): IdentityCard? = JsonHelper.fromJson(open(keyset, data, associatedData, keysetName, prefName), IdentityCard::class.java)

  private fun open(
    keyset: InputStream,
    data: String?,
    associatedData: String,
    keysetName: String,
    prefName: String
  ): String? {
    if (data.isNullOrEmpty()) {
      runCatching { keyset.close() }
      return null
    }
    return try {
      val aead = keyset.use { read(it) }.getPrimitive(Aead::class.java)
      val plain = aead.decrypt(
        Base64.decode(data, Base64.DEFAULT),
        associatedData.toByteArray(StandardCharsets.UTF_8)
      )
      String(plain, StandardCharsets.UTF_8)
    } catch (e: Exception) {
      Timber.e(e, "decrypt failed: %s/%s", prefName, keysetName)
      null
    }
  }

  private fun read(input: InputStream): KeysetHandle =
    CleartextKeysetHandle.read(JsonKeysetReader.withInputStream(input))
}
