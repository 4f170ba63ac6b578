package com.dravetec.core.utils

/** The app's utilities as the service locator hands them out; callers use none of their members yet. */
class AppUtils
