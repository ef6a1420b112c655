package com.briradex.base.jar.core.factory;

import com.briradex.base.jar.core.interfaces.TransactionHandler;
import com.briradex.base.jar.core.network.BackTranObj;

public class BusiHandlerFactory
{

    public BusiHandlerFactory()
    {
    }

    /**
     * Runs the handler for this request and returns its reply, or null if loading the handler or
     * processing fails, since every exception is caught and only printed.
     */
    public static BackTranObj dealBusi(BackTranObj backTranObj)
    {
        BackTranObj result = null;
        try
        {
            result = getBusiHandler(backTranObj).process(backTranObj);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return result;
    }

    private static TransactionHandler getBusiHandler(BackTranObj backTranObj)
            throws Exception
    {
        String busicode = backTranObj.getBusicode();
        String transactionPath = backTranObj.getTransPath();
        // A null or empty path falls back to the default business package.
        if (transactionPath == null || "".equals(transactionPath))
        {
            transactionPath = "com.briradex.framework.business";
        }
        // The class is resolved by name as path.busicode.BusiHandler, e.g. busicode "user" with no
        // path gives com.briradex.framework.business.user.BusiHandler; it must have a public
        // no-arg constructor and implement TransactionHandler.
        return (TransactionHandler)Class.forName(transactionPath + "." + busicode + "." + "BusiHandler").newInstance();
    }

}
