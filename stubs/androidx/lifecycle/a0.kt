// Adapter: the view-model factory under the name MainActivity calls, handing on to lifecycle-viewmodel's AndroidViewModelFactory.
package androidx.lifecycle

import android.app.Application

class a0 private constructor(private val factory: ViewModelProvider.AndroidViewModelFactory) {

    fun <T : ViewModel> a(modelClass: Class<T>): T = factory.create(modelClass)

    companion object {
        @JvmStatic
        fun a(application: Application) = a0(ViewModelProvider.AndroidViewModelFactory(application))
    }
}
