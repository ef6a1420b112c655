package com.briradex.base.jar.core.common;

import java.util.Map;

/**
 * Container <br>
 * A generic container of state information and attributes. <br>
 */
public interface Container extends Map
{
}
