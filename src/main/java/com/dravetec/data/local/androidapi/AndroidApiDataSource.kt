/*
 * Builds a cold flow that relaunches the app and then ends the process, and nothing happens until
 * a caller collects it.
 */
package com.dravetec.data.local.androidapi

import android.content.Context
import android.content.Intent
import com.dravetec.data.di.DataKoinComponent
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.onCompletion

class AndroidApiDataSource(private val context: Context) : DataKoinComponent {

    // Restarts the app's launch activity, then exits the current process
    fun reInitApplication() = flow<Unit> {
        val packageManager = context.packageManager
        val packageName = context.packageName
        // If the package data is missing, a null component is passed to makeRestartActivityTask.
        val mStartActivity = if (packageName == null || packageManager == null) {
            null
        } else {
            packageManager.getLaunchIntentForPackage(packageName)
        }
        val mainIntent = Intent.makeRestartActivityTask(mStartActivity?.component)
        context.startActivity(mainIntent)
        emit(Unit)
    }.onCompletion {
        // onCompletion runs after normal completion, failure or cancellation, so the process exits
        // even if startActivity throws.
        Runtime.getRuntime().exit(0)
    }
}
