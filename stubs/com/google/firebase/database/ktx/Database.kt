// Stand-in for Firebase's database entry point; see com.google.firebase.database.
package com.google.firebase.database.ktx

import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.ktx.Firebase

/**
 * A new instance on each access, where Firebase gives one shared default instance.
 */
val Firebase.database: FirebaseDatabase
    get() = FirebaseDatabase()
