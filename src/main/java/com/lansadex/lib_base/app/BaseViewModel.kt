/*
 * The common AndroidViewModel base, which gives every screen's model the Application.
 */
package com.lansadex.lib_base.app

import android.app.Application
import androidx.lifecycle.AndroidViewModel

open class BaseViewModel(application: Application) : AndroidViewModel(application)
