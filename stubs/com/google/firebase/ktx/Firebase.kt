// Stand-in for Firebase's entry point; see com.google.firebase.database for the database it leads to.
package com.google.firebase.ktx

object Firebase
