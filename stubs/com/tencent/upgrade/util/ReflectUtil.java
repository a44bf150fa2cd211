// Stand-in for the Tencent upgrade SDK's reflection helper (not served here): calls the named
// method of the named class on target (null for a static method) and returns its result.
package com.tencent.upgrade.util;

import java.lang.reflect.Method;

public class ReflectUtil {
    public static Object invokeReflectMethod(String className, String methodName, Object target, Class[] types, Object[] args) throws Exception {
        Method method = Class.forName(className).getMethod(methodName, types);
        return method.invoke(target, args);
    }
}
