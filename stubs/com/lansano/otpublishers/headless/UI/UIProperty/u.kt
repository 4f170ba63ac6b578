// Stand-in for the OneTrust headless consent SDK (com.lansano.otpublishers.headless), which no registry serves: the banner's UI settings, which the banner parser hands on unread.
package com.lansano.otpublishers.headless.UI.UIProperty

class u
