package com.obmemex.shared.provider.image.picker

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Events between the picker screen and its image/video pages: an item was selected or
 * unselected, an item's state must be redrawn, picking failed, or the exclusive rule (images or
 * videos, not both) was hit.
 */
class SharedViewModel : ViewModel() {
  private val _selectedItem = MutableLiveData<MediaItem>()
  private val _unSelectedItem = MutableLiveData<MediaItem>()
  private val _notifyItem = MutableLiveData<MediaItem?>()
  private val _pickerExp = MutableLiveData<Throwable>()
  private val _exclusive = MutableLiveData<Boolean>()

  val selectedItem: LiveData<MediaItem> get() = _selectedItem

  val unSelectedItem: LiveData<MediaItem> get() = _unSelectedItem

  val notifyItem: LiveData<MediaItem?>
    @JvmName("notifyItemLiveData") get() = _notifyItem

  val pickerExp: LiveData<Throwable> get() = _pickerExp

  val exclusive: LiveData<Boolean> get() = _exclusive

  fun getNotifyItem(): LiveData<MediaItem?> = _notifyItem

  fun selectItem(item: MediaItem) {
    _selectedItem.value = item
  }

  fun unSelectedItem(item: MediaItem) {
    _unSelectedItem.value = item
  }

  fun notifyItem(item: MediaItem?) {
    _notifyItem.value = item
  }

  fun pickerExp(throwable: Throwable) {
    _pickerExp.value = throwable
  }

  fun exclusive(hit: Boolean) {
    _exclusive.value = hit
  }
}
