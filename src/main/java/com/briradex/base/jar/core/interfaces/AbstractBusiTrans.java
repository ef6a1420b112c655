/*
 * Base class that turns Add, Delete, Update, SetPwd and Query calls into one call to Invoke and
 * judges the returned BackTranObj. A null or empty error code means success; otherwise the code
 * and message are kept for getErrMsg. Query results are the returned object cast to List, and
 * transInvoke hands a request to BusiHandlerFactory.
 */
package com.briradex.base.jar.core.interfaces;

import com.briradex.base.jar.core.factory.BusiHandlerFactory;
import com.briradex.base.jar.core.model.NameOrderPair;
import com.briradex.base.jar.core.network.BackTranObj;
import com.briradex.base.jar.core.network.PageControl;

import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractBusiTrans extends AbstractBusinessOperation
{

    private static final Logger logger = Logger.getLogger(AbstractBusiTrans.class);
    private NameOrderPair errMsg;

    public AbstractBusiTrans()
    {
        errMsg = null;
    }

    /**
     * Resets errMsg on every call, so it reflects only the latest operation; a null BackTranObj
     * yields false and leaves errMsg null.
     */
    private boolean isSuccess(BackTranObj backTranObj)
    {

        boolean result = false;
        errMsg = null;
        if (backTranObj != null)
        {
            if (backTranObj.isPrintLog())
            {
                logger.debug(backTranObj.printlog());
            }
            if (backTranObj.getErrorCode() == null || "".equals(backTranObj.getErrorCode()))
            {
                result = true;
                errMsg = null;
            }
            else
            {
                // The pair holds the code in its name and the message in its order-type slot, so
                // readers of getErrMsg take them from there.
                errMsg = new NameOrderPair();
                errMsg.setName(backTranObj.getErrorCode());
                errMsg.setOrderType(backTranObj.getErrorMsg());
            }
        }
        return result;
    }

    public boolean Add()
    {
        return isSuccess(Invoke());
    }

    public boolean Delete()
    {
        return isSuccess(Invoke());
    }

    public List Query()
    {
        return Query(1, 1000);
    }

    public List Query(int pageNo, int pageSize)
    {
        // The paging values are set before Invoke runs; for example, Query() asks for page 1 with
        // 1000 rows.
        this.pageNo = pageNo;
        this.pageSize = pageSize;
        BackTranObj backTranObj = Invoke();
        if (isSuccess(backTranObj))
        {
            return (List)backTranObj.getObj();
        }
        else
        {
            return null;
        }
    }

    public List Query(PageControl pageControl)
    {
        BackTranObj backTranObj = Invoke(pageControl);
        if (isSuccess(backTranObj))
        {
            return (List)backTranObj.getObj();
        }
        else
        {
            return null;
        }
    }

    /**
     * 查询返回对象 一般用于更新 时 判断关键字是否能对应到唯一纪录
     * 
     * @return Object
     */
    public Object QueryItem()
    {
        // Asks for page 1 with size 1, so only the first match comes back, and null means either
        // failure or no rows.
        List result = Query(1, 1);
        if (result != null && !result.isEmpty())
        {
            return result.get(0);
        }
        else
        {
            return null;
        }
    }

    public boolean SetPwd()
    {
        return isSuccess(Invoke());
    }

    public boolean Update()
    {
        return isSuccess(Invoke());
    }

    public NameOrderPair getErrMsg()
    {
        return errMsg;
    }

    public BackTranObj transInvoke(BackTranObj backTranObj)
    {
        return BusiHandlerFactory.dealBusi(backTranObj);
    }
}
