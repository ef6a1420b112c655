/*
 * An EntityBase subtype that adds no fields of its own.
 */
package cn.briradex.ecp_android.bean;

public class BaseApi extends EntityBase {

	private static final long serialVersionUID = 1L;
}
