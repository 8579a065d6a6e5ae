package com.melvera.cmallmediartcbase.fileprovider;

import androidx.core.content.FileProvider;

/**
 * Description: 通过 FileProvider 包装一下来得到一个 content:/// 的 Uri
 */
public class ComCmosBaseFileProvider extends FileProvider {
}
