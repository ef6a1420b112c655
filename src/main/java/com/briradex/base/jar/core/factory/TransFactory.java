/*
 * Static entry points that obtain a DateTimeService from ServiceLocator, passing zero by default,
 * a given id, or a start and end pair.
 */
package com.briradex.base.jar.core.factory;

import com.briradex.base.jar.core.interfaces.DateTimeService;
import com.briradex.base.jar.core.tools.ServiceLocator;

public class TransFactory
{

  public TransFactory()
  {
  }

  public static DateTimeService getDefault()
  {
    return ServiceLocator.ofTicks(0);
  }
  public static DateTimeService getById(long id){
    return ServiceLocator.ofTicks(id);
  }
  public static DateTimeService getByIdRange(long start,long end){
    return ServiceLocator.create(start,end);
  }

}
