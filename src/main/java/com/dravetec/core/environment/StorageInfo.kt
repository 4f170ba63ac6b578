package com.dravetec.core.environment

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.dravetec.core.di.KoinAware
import org.koin.core.component.inject
import java.io.File

class StorageInfo : KoinAware {
    val context: Context by inject()

    /** Total size of the /data partition. */
    fun getTotalDiskBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        return stat.totalBytes
    }

    /** Bytes used on the /data partition. */
    fun getUsedDiskBytes(): Long {
        val stat = StatFs(Environment.getDataDirectory().path)
        // Free bytes include reserved blocks, so this can be below total minus available. 64 GB
        // total with 20 GB free gives 44 GB.
        return stat.totalBytes - stat.freeBytes
    }

    /**
     * Bytes used by this app: its data directory, cache,
     * app-specific external files and the APK.
     */
    fun getAppStorageBytes(): Long {
        // app data directory
        val internalFiles = getDirectorySize(context.filesDir.parentFile)
        // cache, unless it already lies inside the app data directory
        val cache = if (context.filesDir.parentFile?.let { context.cacheDir.startsWith(it) } == true) 0L
            else getDirectorySize(context.cacheDir)
        // external files (optional)
        val external = getDirectorySize(context.getExternalFilesDir("")) // app-specific external storage

        // size of the APK itself
        val apkSize = getApkSize()

        return internalFiles + cache + external + apkSize
    }

    /**
     * Each directory's own length is added, then its contents recursively.
     */
    fun getDirectorySize(dir: File?): Long {
        var size = 0L
        if (dir != null) {
            dir.listFiles()?.forEach { file ->
                size += file.length()
                if (file.isDirectory) {
                    size += getDirectorySize(file)
                }
            }
        }
        return size
    }

    fun getApkSize(): Long {
        // Flags 0 fetch only the basic ApplicationInfo for this app's own package.
        val packageInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
        val sourceDir = packageInfo.publicSourceDir
        val apkFile = File(sourceDir)
        return apkFile.length()
    }
}
