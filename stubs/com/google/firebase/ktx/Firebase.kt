// Stand-in for com.google.firebase.ktx.Firebase of the Firebase Kotlin extensions, which no registry here serves: the receiver of the services' extension properties.
package com.google.firebase.ktx

object Firebase
