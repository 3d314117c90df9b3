/*
 * Shares one lazily created, observable name string through a lifecycle-scoped ViewModel.
 */
package com.telnevio.aihomepad.event

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class PersonalUserModel : ViewModel() {
    val name by lazy { MutableLiveData<String>() }
}
