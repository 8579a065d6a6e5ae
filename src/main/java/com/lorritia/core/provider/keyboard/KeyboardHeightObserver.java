/*
 * Listener for a keyboard height reported together with the current device rotation.
 */
package com.lorritia.core.provider.keyboard;

public interface KeyboardHeightObserver {
  void onKeyboardHeightChanged(int height, int deviceRotation);
}
