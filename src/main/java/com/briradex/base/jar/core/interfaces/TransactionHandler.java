/*
 * Declares a serializable handler that processes one BackTranObj and returns the resulting
 * BackTranObj.
 */
package com.briradex.base.jar.core.interfaces;

import com.briradex.base.jar.core.network.BackTranObj;

import java.io.Serializable;

public interface TransactionHandler extends Serializable {
	public abstract BackTranObj process(BackTranObj trObj);
}
