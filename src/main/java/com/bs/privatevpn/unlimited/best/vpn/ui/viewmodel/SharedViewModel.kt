/*
 * A ViewModel that declares no properties or methods of its own.
 */
package com.bs.privatevpn.unlimited.best.vpn.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SharedViewModel : ViewModel() {
    init {
        MutableLiveData<Unit>()
    }
}
