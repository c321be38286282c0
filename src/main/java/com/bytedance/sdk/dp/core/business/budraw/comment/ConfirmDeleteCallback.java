/*
 * Reports whether a delete-confirm dialog was cancelled or confirmed for a comment id.
 */
package com.bytedance.sdk.dp.core.business.budraw.comment;

public interface ConfirmDeleteCallback {

    void onDismiss();

    void onDelete(String commentId);
}
