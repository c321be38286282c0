/*
 * Extends PermissionsResultAction with an abstract onCustomAction hook; both constructors only
 * delegate to the parent.
 */
package com.volcengine.mars.permissions;

import android.os.Looper;

public abstract class CustomPermissionsResultAction extends PermissionsResultAction {

	public CustomPermissionsResultAction(){
		super();
	}

	public CustomPermissionsResultAction(Looper looper) {
		super(looper);
	}

	public abstract void onCustomAction(String permission[]);
	
}
