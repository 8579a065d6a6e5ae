package com.elnevel.sell.ui.modules.talent

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.lorritia.core.provider.rest.kt.RestProvider

/**
 * Builds the talent screen's [TalentViewModel] on a repository over the show API service.
 */
class TalentViewModelFactory : ViewModelProvider.Factory {

  @Suppress("UNCHECKED_CAST")
  override fun <T : ViewModel> create(modelClass: Class<T>): T {
    if (modelClass.isAssignableFrom(TalentViewModel::class.java)) {
      return TalentViewModel(TalentRepository(RestProvider.showApiService)) as T
    }
    throw IllegalArgumentException("Unknown ViewModel class: ${modelClass.name}")
  }
}
