/*
 * Reflection helpers that load classes by name, create instances, list declared fields and call
 * methods by name, logging each checked reflection exception to the shared static log and
 * rethrowing it as AppException. Most paths go through forName(String), which wraps Class.forName,
 * and invokeMethod, which returns null without invoking when the class has no public method of
 * that name. The getter and setter helpers build bean-style names, "get" or "set" plus the field
 * name with its first letter upper-cased by StringTk.toUpperCaseIndex, and pass them to
 * invokeMethod. The String className overloads first build a fresh instance through the
 * no-argument newInstance.
 */
package com.briradex.base.jar.core.common.toolkit;

import com.briradex.base.jar.core.common.AppException;
import com.briradex.base.jar.core.common.log.AppLog;
import com.briradex.base.jar.core.common.log.AppLogFactory;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;

public class ClassTk
{
    /**
     * 日志
     */
    protected static AppLog log = AppLogFactory.getLog(ClassTk.class);
    
    /**
     * 代理Class.forName方法，构造class实例，出错时抛出AppException
     * 
     * @param className String 类名，包括包路径，如java.lang.String
     * @return Class
     * @throws AppException 
     */
    public static Class forName(String className) throws AppException
    {
        Class clazz = null;
        
        try
        {
            // Class.forName also initializes the class, so its static initializers run on the
            // first successful load.
            clazz = Class.forName(className);
        }
        catch (ClassNotFoundException e)
        {
            // The failure is logged here and then rethrown, so callers that also log will record
            // it twice.
            log.error("Class forName error: class[" + e.getMessage() + "] not found.", e);
            throw new AppException("Class forName error: class[" + e.getMessage() + "] not found.", e);
        }
        
        return clazz;
    }
    
    /**
     * 初始化一些用到的class
     * @param className String[]
     * @throws AppException 
     */
    public static void forName(String[] className) throws AppException
    {
        // A null array is rejected up front, while an empty array loads nothing and returns
        // normally.
        if (className == null)
        {
            log.error("Class forName error: class array is invalid.");
            throw new AppException("Class forName error: class array is invalid.");
        }
        
        // Loading stops at the first name that fails, and classes loaded before it stay loaded.
        for (int i = 0; i < className.length; i++)
        {
            forName(className[i]);
        }
    }
    
    /**
     * 返回对象的申明属性名
     * @param obj 要取属性的对象
     * @return String[] 返回属性名列表
     */
    public static String[] getClassDeclaredFieldNames(Object obj) throws AppException
    {
        Field[] fields = getClassDeclaredFields(obj);
        String[] fieldNames = new String[fields.length];        
        
        if (fields != null && fields.length > 0)
        {
            for (int i = 0; i < fields.length; i++)
            {
                // Names come in the order getDeclaredFields returns them, which the platform does
                // not promise to match source order.
                fieldNames[i] = fields[i].getName();
            }
        }
        
        return fieldNames;
    }
    
    /**
     * 获得对象的字段列表
     * @param className String 类名，包路径+类名，可替代“getClassDeclaredFieldNames(Object obj)”，更简单，但缺点是无法获得父类的字段
     * @return String[] 字段列表
     * @throws AppException 
     */
    public static String[] getClassDeclaredFieldNames(String className) throws AppException
    {
        if (className == null || className.trim().length() < 1)
        {
            return null;
        }
        
        // A blank or whitespace-only name gives null; any other name creates an instance through
        // its no-argument constructor just to read the field list, so constructor side effects
        // run.
        return getClassDeclaredFieldNames(newInstance(className));
    }
    
    /**
     * 取对象的申明属性
     * @param obj 要取属性的对象
     * @return Field[] 属性清单
     */
    public static Field[] getClassDeclaredFields(Object obj) throws AppException
    {
        if (obj == null)
        {
            return null;
        }
        
        // Only fields declared by the object's runtime class are returned, including private and
        // static ones but no inherited ones; a class with no fields gives an empty array.
        return obj.getClass().getDeclaredFields();
    }
    
    /**
     * 获得对象的字段列表
     * @param className String 类名，包路径+类名，可替代“getClassDeclaredFields(Object obj)”，更简单，但缺点是无法获得父类的字段
     * @return Field[] 字段列表
     * @throws AppException 
     */
    public static Field[] getClassDeclaredFields(String className) throws AppException
    {
        if (className == null || className.trim().length() < 1)
        {
            return null;
        }
        
        // As with the name-list overload, the class is instantiated, so it needs an accessible
        // no-argument constructor.
        return getClassDeclaredFields(newInstance(className));
    }
    
    /**
     * 获取字段的值
     * @param clazz Class
     * @param fieldName String
     * @return Object
     * @throws AppException
     */
    public static Object getFieldValue(Class clazz, String fieldName) throws AppException
    {
        Object fieldValue = null;
        
        // A null class or a blank field name skips the lookup and returns null.
        if (clazz != null && fieldName != null && fieldName.trim().length() >= 1)
        {
            try
            {
                // getField finds only public fields, including those inherited from superclasses
                // and interfaces.
                Field field = clazz.getField(fieldName);
                // The receiver is a throwaway Object, which Field.get ignores for a static field,
                // so this reads public static values such as constants.
                fieldValue = field.get(new Object());
            }
            catch (IllegalAccessException e)
            {
                log.error("Class IllegalAccess error: " + e.getMessage(), e);
                throw new AppException("Class IllegalAccess error: " + e.getMessage(), e);
            }
            catch (NoSuchFieldException e)
            {
                log.error("Class NoSuchField error: " + e.getMessage(), e);
                throw new AppException("Class NoSuchField error: " + e.getMessage(), e);
            }
        }
        return fieldValue;
    }
    
    /**
     * 是否包含某方法
     * @param className 类名-包括包路径
     * @param methodName 方法名
     * @return 存在返回true,不存在返回false	
     * @throws AppException 
     */
    public static boolean hasMethod(String className, String methodName) throws AppException
    {
        // getMethods lists public methods, inherited ones included, and an unknown class name
        // surfaces here as AppException from forName.
        Method[] methods = forName(className).getMethods();
        
        if (methods != null)
        {
            for (int i = 0; i < methods.length; i++)
            {
                // Only the name is compared, so any overload matches regardless of its parameters.
                if (methods[i].getName().equals(methodName))
                {
                    return true;
                }
            }
        }
        return false;
    }  
    
    /**
     * 根据字段名与对象，调用字段的getter方法
     * @param fieldName - 字段名
     * @param object - 对象
     * @return 字段值
     */
    public static Object invokeFieldGetter(String fieldName, Object object) throws AppException
    {
        Object result = null;
        if ((fieldName != null && fieldName.trim().length() >= 1) && object != null)
        {
            // For field "name" this builds "getName"; a blank field name never reaches here, so
            // toUpperCaseIndex always gets text.
            String methodName = "get" + StringTk.toUpperCaseIndex(fieldName, 0);
            // No parameter types and no arguments are passed, so only a public no-argument getter
            // is invoked; with no method of that name the result is null, and a name that exists
            // only with parameters becomes an AppException.
            result = invokeMethod(object.getClass().getName(), methodName, null, object, null);
        }
        return result;
    }  
    
    /**
     * 根据字段名与类名，调用新实例的字段getter方法
     * @param fieldName 要取值的字段名
     * @param className String 类名，包路径+类名
     * @return 字段值
     * @throws AppException 
     */
    public static Object invokeFieldGetter(String fieldName, String className) throws AppException
    {
        return invokeFieldGetter(fieldName, newInstance(className));
    }
    
    /**
     * 调用对象的setter方法
     * @param fieldNameArgMap -字段名与值的map, string:字段  object:值
     * @param object - 欲赋值的对像
     * @return  赋值后的对像
     */
    public static Object invokeFieldsSetter(Map fieldNameArgMap, Object object) throws AppException
    {
        if (fieldNameArgMap != null)
        {
            // Every key must be a String, and keys are handled in the map's own iteration order,
            // which fixes the order the setters run in.
            String[] keys = (String[]) fieldNameArgMap.keySet().toArray(new String[0]);
            for (int i = 0; i < keys.length; i++)
            {
                String methodName = "set" + StringTk.toUpperCaseIndex(keys[i], 0);
                // The setter is the most specific one-parameter method of that name whose
                // parameter, boxed if primitive, takes the value, such as setAge(int) given an
                // Integer; with none, the value's runtime class is looked up and
                // NoSuchMethodException follows. A null value throws NullPointerException here.
                Class[] classes = {fieldNameArgMap.get(keys[i]).getClass()};
                Object[] args = {fieldNameArgMap.get(keys[i])};
                Class found = null;
                Method[] methods = object.getClass().getMethods();
                // For example, with an Integer value and public setX(Object) and setX(Integer),
                // setX(Object) may be taken first and then replaced because Object is assignable
                // from Integer, so setX(Integer) wins whichever order getMethods returns them in.
                for (int j = 0; j < methods.length; j++)
                {
                    Class[] types = methods[j].getParameterTypes();
                    if (methods[j].getName().equals(methodName) && types.length == 1
                            && MethodType.methodType(types[0]).wrap().returnType().isInstance(args[0])
                            && (found == null || found.isAssignableFrom(types[0])))
                    {
                        found = types[0];
                    }
                }
                // With no matching candidate the lookup falls back to the value's runtime class
                // from the array built above.
                classes = found == null ? classes : new Class[] {found};
                // The same object is mutated in place and returned, so a failing setter leaves the
                // setters already called applied.
                invokeMethod(object.getClass().getName(), methodName, classes, object, args);
            }
        }
        return object;
    }

    /**
     * 调用对象的setter方法
     * @param fieldNameArgMap -字段名与值的map, string:字段  object:值
     * @param className 类名，包括包路径，如java.lang.String
     * @return  赋值后的对象
     * @throws AppException 
     */
    public static Object invokeFieldsSetter(Map fieldNameArgMap, String className) throws AppException
    {
        return invokeFieldsSetter(fieldNameArgMap, newInstance(className));
    }

    /**
     * 调用对象的方法，类中不存在该方法名时返回null
     * @param className 类名-包括包路径
     * @param methodName 方法名
     * @param parameterTypes 方法参数类型
     * @param object 类实例
     * @param parameters 类方法参数
     * @return result
     * @throws AppException 
     */
    public static Object invokeMethod(String className, String methodName, Class[] parameterTypes, Object object, Object[] parameters) throws AppException
    {
        Object result = null;

        try
        {
            // hasMethod loads the class and scans its public methods first, so a missing name
            // yields null rather than an exception.
            if (hasMethod(className, methodName))
            {
                Class cls = forName(className);
                // A null parameterTypes array is treated by getMethod as no parameters.
                Method method = cls.getMethod(methodName, parameterTypes);
                // For a static method the object argument is ignored, and a null parameters array
                // works for a no-argument method.
                result = method.invoke(object, parameters);
            }
        }
        catch (IllegalAccessException e)
        {
            log.error("Class IllegalAccess error: " + e.getMessage(), e);
            throw new AppException("Class IllegalAccess error: " + e.getMessage(), e);
        }
        catch (NoSuchMethodException e)
        {
            log.error("Class NoSuchMethod error: " + e.getMessage(), e);
            throw new AppException("Class NoSuchMethod error: " + e.getMessage(), e);
        }
        catch (InvocationTargetException e)
        {
            // An exception thrown by the invoked method itself arrives wrapped here as the cause
            // of InvocationTargetException.
            log.error("Class InvocationTarget error: " + e.getMessage(), e);
            throw new AppException("Class InvocationTarget error: " + e.getMessage(), e);
        }

        return result;
    }
    
    public static void main(String[] args) throws Exception
    {
        String clsName = "project.bocomm.report.pojo.TbUser";
        getClassDeclaredFieldNames(clsName);
    }
    
    /**
     * 创建新的实例
     * 
     * @param className String 类名，包括包路径，如java.lang.String
     * @return Object 类实例
     * @throws AppException 
     */
    public static Object newInstance(String className) throws AppException
    {
        Object obj = null;

        try
        {
            // Class.newInstance needs a no-argument constructor accessible from here; a missing
            // one or an abstract class gives InstantiationException.
            obj = forName(className).newInstance();
        }
        catch (InstantiationException e)
        {
            log.error("Class newInstance error: " + e.getMessage(), e);
            throw new AppException("Class newInstance error: " + e.getMessage(), e);
        }
        catch (IllegalAccessException e)
        {
            log.error("Class IllegalAccess error: " + e.getMessage(), e);
            throw new AppException("Class IllegalAccess error: " + e.getMessage(), e);
        }

        return obj;
    }
    
    /**
     * 创建新的实例
     * @param className String 类名，包括包路径，如java.lang.String
     * @param constructorClasses Class[] 构造函数类型
     * @param  constructorArgs Object[] 构造函数参数
     * @return Object
     * @throws AppException 
     */
    public static Object newInstance(String className, Class[] constructorClasses, Object[] constructorArgs) throws AppException
    {
        Object obj = null;

        try
        {
            // getDeclaredConstructor also finds non-public constructors, but nothing here makes
            // them accessible, so one that is not accessible from this class fails with
            // IllegalAccessException; arguments that do not fit the chosen types raise
            // IllegalArgumentException, which is not caught here.
            obj = forName(className).getDeclaredConstructor(constructorClasses).newInstance(constructorArgs);
        }
        catch (InstantiationException e)
        {
            log.error("Class newInstance error: " + e.getMessage(), e);
            throw new AppException("Class newInstance error: " + e.getMessage(), e);
        }
        catch (IllegalAccessException e)
        {
            log.error("Class IllegalAccess error: " + e.getMessage(), e);
            throw new AppException("Class IllegalAccess error: " + e.getMessage(), e);
        }
        catch (NoSuchMethodException e)
        {
            log.error("Class NoSuchMethod error: " + e.getMessage(), e);
            throw new AppException("Class NoSuchMethod error: " + e.getMessage(), e);
        }
        catch (InvocationTargetException e)
        {
            // An exception thrown inside the constructor is carried as the cause of this
            // exception.
            log.error("Class InvocationTarget error: " + e.getMessage(), e);
            throw new AppException("Class InvocationTarget error: " + e.getMessage(), e);
        }

        return obj;
    }
}
