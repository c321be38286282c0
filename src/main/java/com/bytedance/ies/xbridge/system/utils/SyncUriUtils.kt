/*
 * Helpers for contacts sync code: one runs a block only when both arguments are non-null, and the
 * other marks a Uri as written by a sync adapter for one account.
 */
@file:JvmName("SyncUriUtils")

package com.bytedance.ies.xbridge.system.utils

import android.net.Uri
import android.provider.ContactsContract

fun <T1 : Any?, T2 : Any?, R : Any> ifBothNonNull(p1: T1?, p2: T2?, block: (T1, T2) -> R) = if (p1 != null && p2 != null) {
    block(p1, p2)
} else {
    null
}

fun Uri.asSyncAdapter(account: String, accountType: String): Uri =
        this.buildUpon()
                .appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_NAME, account)
                .appendQueryParameter(ContactsContract.RawContacts.ACCOUNT_TYPE, accountType)
                .build()
